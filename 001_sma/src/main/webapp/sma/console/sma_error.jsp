<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>SMA download error</title></head>
<body>
<h1>The file could not be downloaded.</h1>
<p>Check the file upload settings of the console.</p>
</body>
</html>
