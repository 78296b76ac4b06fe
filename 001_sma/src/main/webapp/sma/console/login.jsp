<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>SMA login</title></head>
<body>
<h1>SMA login</h1>
<p>Sign in to the System Management Administrator console.</p>
</body>
</html>
