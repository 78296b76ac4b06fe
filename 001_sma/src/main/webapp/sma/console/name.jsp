<%@ page contentType="text/html; charset=UTF-8" %>
<html>
<head><title>SMA console</title></head>
<body>
<h1>SMA console</h1>
<p>User: ${sessionScope.UserId}</p>
</body>
</html>
