/*
 * Proxies browser calls to a remote REST server over HTTPS with basic authentication and returns
 * its JSON replies. GET requests pick one of several read or write calls by the "api" parameter,
 * and PUT requests forward their body to start an application process. Every request runs the same
 * steps: setConnInfo reloads credentials and the base URL into static fields, validateTenantInfo
 * checks the client and environment names read in init, the remote call runs, and writeOutput
 * sends the result. A null result from any helper marks a failed remote call and becomes a 502
 * response.
 */
package com.obbenor.sma.servlets;

import com.obbenor.baseutil.SCUtil;
import com.obbenor.ui.logging.SCUILoggerHelper;
import com.obbenor.woodstock.util.frame.Manager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.DatatypeConverter;

import org.apache.commons.json.JSONArray;
import org.apache.commons.json.JSONException;
import org.apache.commons.json.JSONObject;
import org.slf4j.Logger;

public class UCDRestProxyServlet extends HttpServlet{
	
	private static final long serialVersionUID = -4175798150122094905L;
	/**
	 * Static fields are shared by all requests. setConnInfo overwrites user, password and baseurl
	 * on every request, while clientName, envName and appNamePrefix are set only once, in init.
	 */
	private static String user = null,password = null,baseurl=null,clientName= null,envName=null,appNamePrefix=null;
	private static Logger logger = SCUILoggerHelper.getLogger(UCDRestProxyServlet.class);
	
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// These system properties feed validateTenantInfo and the two list filters.
		clientName = System.getProperty("clientname");
		envName=System.getProperty("cocEnvName");
		appNamePrefix = Manager.getProperty("yfs", "yfs.ucd.appname.prefix");
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 * this method handles all the GET calls from UI (tree information from UCD)
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
		// Must run before any remote call, because getConnection builds every URL from baseurl and
		// the credentials set here.
		setConnInfo();
		String errStr = validateTenantInfo();
		if(!SCUtil.isVoid(errStr)){
			writeOutput(resp, errStr);
			return;
		}
		String api = req.getParameter("api");	
		String output = "";
		// A null "api" is mapped to "" so the switch does not throw, and unknown values fall to
		// default, leaving output "" and giving a 200 response with an empty body.
		switch (api != null ? api : "") {
		case "application":
			output =getApplication();
			 break;
		case "environmentForApplication":
			// Each case needs its parameters to be present. They are URL-encoded before being
			// joined into query strings, so the helpers receive ready-to-use text.
			output =getEnvironmentForApplication(URLEncoder.encode(req.getParameter("application"),"UTF-8"));
			break;
		case "baseResourcesForEnvironment":
			output = getBaseResourcesForEnvironment(URLEncoder.encode(req.getParameter("environment"),"UTF-8"),
					URLEncoder.encode(req.getParameter("application"),"UTF-8"));
			break;
		case "childResources":
			output = getChildResources(URLEncoder.encode(req.getParameter("parent"),"UTF-8"));
			break;
		case "getPropsForResource":
			output = getPropertiesForResource(URLEncoder.encode(req.getParameter("resource"),"UTF-8"));
			break;
		case "setPropsForResource":
			// Encoding keeps a value from splitting the query; for example "a b&c" becomes
			// "a+b%26c".
			output = setResourceProperty(URLEncoder.encode(req.getParameter("resource"),"UTF-8"),URLEncoder.encode(req.getParameter("prop"),"UTF-8"),URLEncoder.encode(req.getParameter("value"),"UTF-8"));
			break;
		case "deletePropsForResource":
			output = deleteResourceProperty(URLEncoder.encode(req.getParameter("resource"),"UTF-8"), URLEncoder.encode(req.getParameter("prop"),"UTF-8"));
			break;	
		case "reqStatus":
			output =getAppReqStatus(URLEncoder.encode(req.getParameter("appRequest"),"UTF-8"));
			break;
		default:
			break;
		}
		
		writeOutput(resp, output);
		
	}
	
	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPut(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 * this method fires the application call
	 */
	protected void doPut(HttpServletRequest req,
			HttpServletResponse resp) throws ServletException, IOException
	{
		setConnInfo();
		String errStr = validateTenantInfo();
		if(!SCUtil.isVoid(errStr)){
			writeOutput(resp, errStr);
			return;
		}
		// The whole body is forwarded unchanged as the process request payload.
		String input = getBody(req);
		String output = callApplicationProcess(input);
		writeOutput(resp, output);
	}

	/**
	 * @param resp
	 * @param output
	 * @throws IOException
	 */
	private void writeOutput(HttpServletResponse resp, String output)
			throws IOException {
		// Only null counts as failure. Any other string, including "", is sent with status 200.
		resp.setStatus(output != null ? HttpServletResponse.SC_OK : HttpServletResponse.SC_BAD_GATEWAY);
		resp.setContentType("application/json");
		resp.setCharacterEncoding("UTF-8");
		OutputStreamWriter writer = new OutputStreamWriter(resp.getOutputStream(), "UTF-8");
		writer.write(output!=null?output:"");
		writer.close();
	}

	
	/**
	 * @param req
	 * @return
	 * @throws IOException
	 */
	private static String getBody(HttpServletRequest req) throws IOException {
		// Falls back to UTF-8 when the request declares no charset.
		String encoding = req.getCharacterEncoding();
		if (SCUtil.isVoid(encoding))
			encoding = "UTF-8";

		StringBuilder sb = new StringBuilder();
		InputStreamReader in = new InputStreamReader(req.getInputStream(), encoding);
		char[] buff = new char[1024];
		int len;
		// read returns -1 at end of stream, and only the len characters actually read are appended
		// each time.
		while ((len = in.read(buff)) >= 0)
			sb.append(buff, 0, len);
		return sb.toString();
	}
	
	public static String getApplication(){
		String appListStr = doGetRestEP("cli/application");
		// Passing null up keeps a failed call apart from an empty reply, so doGet can answer with
		// 502.
		if (appListStr == null)
			return null;
		appListStr=!SCUtil.isVoid(appListStr)?appListStr:"";
		JSONArray appListArr = new JSONArray();
		try {
			// If parsing fails, the error is logged and the empty array is kept, so the filter
			// returns "{}".
			appListArr = new JSONArray(appListStr);
		} catch (JSONException e) {
			logger.error("Exception while converting json",e);			
		}
		// Returns just the single application that belongs to this client, not the full list.
		return filterAppList(appListArr);
	}
	
	/**
	 * @param application
	 * @return
	 */
	public static String getEnvironmentForApplication(String application){
		// The application name arrives already URL-encoded from doGet.
		String envListStr = doGetRestEP("cli/application/environmentsInApplication?application="+application);
		if (envListStr == null)
			return null;
		envListStr=!SCUtil.isVoid(envListStr)?envListStr:"";
		JSONArray envListArr = new JSONArray();
		try {
			envListArr = new JSONArray(envListStr);
		} catch (JSONException e) {
			logger.error("Exception while converting json",e);			
		}
		return filterEnvList(envListArr);
	}
	
	/**
	 * @param env
	 * @param application
	 * @return
	 */
	public static String getBaseResourcesForEnvironment(String env,String application){
		// Returns the raw reply text without filtering; the same holds for the next three
		// wrappers.
		return doGetRestEP("cli/environment/getBaseResources?environment="+env+"&application="+application);
	}
	
	/**
	 * @param parent
	 * @return
	 */
	public static String getChildResources(String parent){
		return doGetRestEP("cli/resource?parent="+parent);
	}
	
	/**
	 * @param path
	 * @return
	 */
	public static String getPropertiesForResource(String path){
		return doGetRestEP("cli/resource/getProperties?resource="+path);
	}
	
	/**
	 * @param reqid
	 * @return
	 */
	public static String getAppReqStatus(String reqid){
		return doGetRestEP("cli/applicationProcessRequest/requestStatus?request="+reqid);
	}
	
	public static String setResourceProperty(String path,String prop,String value){		
		// The property data travels in the query string, so the PUT body is empty.
		return doPutRestEP("cli/resource/setProperty?resource="+path+"&name="+prop+"&value="+value,"");		
	}
	
	public static String deleteResourceProperty(String path,String prop){		
		return doDeleteEP("cli/resource/deleteProperty?resource="+path+"&name="+prop,"");		
	}
	
	public static String callApplicationProcess(String body){			
		return doPutRestEP("cli/applicationProcessRequest/request",body);		
	}
	
	/**
	 * @param urlPart
	 * @param body
	 * @return
	 */
	private static String doDeleteEP(String urlPart, String body) {
		try {
			// No status check is made here; HttpsURLConnection throws from getInputStream on error
			// statuses, which the catch turns into null.
			HttpsURLConnection conn =  getConnection(urlPart);
			conn.setDoOutput(true);
			conn.setRequestMethod("DELETE");
			conn.setRequestProperty("Content-Type", "application/json");

			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			String output;
			StringBuffer buffer = new StringBuffer();
			// readLine drops line breaks, so lines are joined with no separator; this does not
			// change the meaning of JSON.
			while ((output = br.readLine()) != null) {
				buffer = buffer.append(output);
			}

			conn.disconnect();
			return buffer.toString();
		} catch (Exception e) {
			logger.error("Exception while performing http DELETE request to UCD server",e);
		}
		return null;
	}

	/** Performs HTTP GET operation
	 * @param urlPart
	 * @return
	 */
	private static String doGetRestEP(String urlPart) {
		try {
			HttpsURLConnection conn =  getConnection(urlPart);			
			// Any status other than 200 is thrown, then caught below, logged, and turned into
			// null.
			if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			String output;
			StringBuffer buffer = new StringBuffer();
			while ((output = br.readLine()) != null) {
				buffer = buffer.append(output);
			}

			conn.disconnect();
			return buffer.toString();
		} catch (Exception e) {
			logger.error("Exception while performing http GET request to UCD server",e);
		}
		return null;
	}
	
	/** Performs HTTP PUT operation
	 * @param urlPart
	 * @param body
	 * @return
	 */
	private static String doPutRestEP(String urlPart,String body) {
		try {			
			HttpsURLConnection conn =  getConnection(urlPart);
			conn.setDoOutput(true);
			conn.setRequestMethod("PUT");
			conn.setRequestProperty("Content-Type", "application/json");

			// The body must be written before getResponseCode, because that call sends the
			// request.
			OutputStream os = conn.getOutputStream();
			os.write(body.getBytes("UTF-8"));
			os.flush();

			// Only 200 is accepted; a 201 reply, for example, becomes null and then a 502 to the
			// browser.
			if (conn.getResponseCode() != HttpsURLConnection.HTTP_OK) {
				throw new RuntimeException("Failed : HTTP error code : "
						+ conn.getResponseCode());
			}
			BufferedReader br = new BufferedReader(new InputStreamReader(
					(conn.getInputStream())));
			String output;
			StringBuffer buffer = new StringBuffer();
			while ((output = br.readLine()) != null) {
				buffer = buffer.append(output);
			}

			conn.disconnect();
			return buffer.toString();
		} catch (Exception e) {
			logger.error("Exception while performing http POST request to UCD server",e);
		}
		return null;
	}
	
	/** Creates new HttpsURLConnection object that can be used by the methods.
	 *  Includes Authentication details
	 * @param urlPart
	 * @return 
	 */
	private static HttpsURLConnection getConnection(String urlPart) throws Exception{
		// setConnInfo makes baseurl end with "/", so urlPart is given without a leading slash;
		// "x/" plus "cli/resource" gives "x/cli/resource".
		URL url = new URL(baseurl + urlPart);
		HttpsURLConnection conn =  (HttpsURLConnection) url.openConnection();

		// Provide your username and password to be authenticated for the API call.
		conn.setRequestMethod("GET");
		String userCredentials = user + ":" + password;
		// The header value is "Basic " followed by the Base64 of "user:password". getBytes here
		// uses the platform default charset.
		String basicAuth = "Basic " + DatatypeConverter.printBase64Binary(userCredentials.getBytes());
		conn.setRequestProperty("Authorization", basicAuth);
		conn.setRequestProperty("Accept","application/json");
		return conn;
	}

	private void setConnInfo() {
		user = Manager.getProperty("yfs", "yfs.ucd.rest.user");
		password = Manager.getProperty("yfs", "yfs.ucd.rest.password");
		String url = Manager.getProperty("yfs", "yfs.ucd.rest.url");
		// Adds the trailing slash that getConnection depends on. A void URL is stored as it is.
		if(!SCUtil.isVoid(url) && !url.endsWith("/"))
			url=url+"/";
		baseurl = url;
	}
	
	/** Validates if client name & environment configurations are available or not.
	 * @return
	 */
	private String validateTenantInfo(){
		// Returns a JSON error such as {"Error": "..."} for the first missing setting, checking
		// client name first, or null when both are set.
		String errStr=null;
		if(SCUtil.isVoid(clientName)){
			JSONObject err = new JSONObject();
			try {
				err.put("Error", "Clientname configuration is missing,contact support");
				errStr = err.toString();
				return errStr;
			} catch (JSONException e) {
				logger.error("Exception while converting json",e);
			}
		}
		if(SCUtil.isVoid(envName)){
			JSONObject err = new JSONObject();
			try {
				err.put("Error", "Environment Name configuration is missing,contact support");
				errStr = err.toString();
				return errStr;
			} catch (JSONException e) {
				logger.error("Exception while converting json",e);
			}
		}
		return errStr;
	}
	
	/**
	 * @param appListArr
	 * @return
	 */
	private static String filterAppList(JSONArray appListArr){
		String appName="";
		JSONObject appObj;
		// Relies on clientName being non-void, which validateTenantInfo ensures before doGet gets
		// here. For example, prefix "app" and client "acme" give "app-ACME".
		String expectedName = appNamePrefix+"-"+clientName.toUpperCase();
		
		for(int i=0;i<appListArr.length();i++){
			// Each element is expected to be a JSON object with a string "name".
			appObj = (JSONObject) appListArr.get(i);
			try {
				appName = (String) appObj.get("name");
				if(appName.equals(expectedName))
					return appObj.toString();
			} catch (JSONException e) {
				logger.error("Exception while converting json",e);
			}
		}
		
		// When no name matches, an empty object "{}" is returned rather than null, so the response
		// is still 200.
		return new JSONObject().toString();
	}
	
	/**
	 * @param envListArr
	 * @return
	 */
	private static String filterEnvList(JSONArray envListArr){
		String tempName="";
		JSONObject envObj;
		
		for(int i=0;i<envListArr.length();i++){
			envObj = (JSONObject) envListArr.get(i);
			try {
				tempName = (String) envObj.get("name");
				// The environment name is matched exactly and case-sensitively, unlike the client
				// name, which is uppercased.
				if(envName.equals(tempName))
					return envObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// When no environment matches, the result is "{}", the same as in filterAppList.
		return new JSONObject().toString();
	}

}
