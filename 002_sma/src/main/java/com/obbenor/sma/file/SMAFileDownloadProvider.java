/*
 * Serves file downloads from two tables, chosen by the TableName attribute of the posted
 * SMAFileDownloadInput XML. For a process status record it sends either its log text as a .log
 * file or its data as a .xml file. For DB verify scripts it sends one script under its script
 * name, or all scripts of one process status key zipped into folders by pool id. The zip path
 * writes a temporary file, optionally virus-scans or decodes it through the file attachment
 * handler, streams it, and then deletes it. Each request runs inside a YCPContext that is
 * committed after the download and closed in a finally block.
 */
package com.obbenor.sma.file;

import com.ibm.sterling.G11N;
import com.obbenor.ui.logging.SCUILoggerHelper;
import com.obbenor.ui.web.platform.file.SCUIFileDownloadProviderImpl;
import com.obbenor.woodstock.util.frame.colony.util.FactResolverFactory;
import com.obbenor.woodstock.util.frame.colony.xapi.ColonyApiHelper;
import com.obbenor.woodstock.util.frame.file.base.PLTFileAttachmentUtil;
import com.obbenor.woodstock.util.frame.file.base.PLTFileHandlerObj;
import com.obbenor.woodstock.util.frame.file.base.PLTVirusScanResponse;
import com.yantra.shared.dbclasses.PLT_DbVerify_ScriptDBHome;
import com.yantra.shared.dbclasses.PLT_Process_StatusDBHome;
import com.yantra.shared.dbi.PLT_DbVerify_Script;
import com.yantra.shared.dbi.PLT_Process_Status;
import com.yantra.shared.ycp.YFSContext;
import com.yantra.ycp.core.YCPContext;
import com.yantra.yfc.dblayer.PLTQueryBuilder;
import com.yantra.yfc.dblayer.YFCDBContext;
import com.yantra.yfc.dom.YFCDocument;
import com.yantra.yfc.dom.YFCElement;
import com.yantra.yfc.util.YFCCommon;
import com.yantra.yfc.util.YFCException;
import com.yantra.yfs.core.YFSSystem;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.slf4j.Logger;

public class SMAFileDownloadProvider extends SCUIFileDownloadProviderImpl {
  /**
   * logger.
   */
  private static Logger logger = SCUILoggerHelper.getLogger(SMAFileDownloadProvider.class);

  /**
   * The context is built from the session's user and program IDs and carries the session's
   * UserToken. The commit runs only when downloadFile returns normally, while close runs on every
   * exit.
   */
  public void download(HttpServletRequest request, HttpServletResponse response) throws Exception {
    YCPContext ctx = null;
    try {
      HttpSession session = request.getSession(false);
      YFCDocument fileAttachmentDoc = getFileDownloadInput(request, response);
      String user = getUserID(session);
      String prog = getProgID(session);
      ctx = new YCPContext(user, prog);

      ctx.setTokenID((String) session.getAttribute("UserToken"));
      downloadFile(ctx, fileAttachmentDoc, response);
      ctx.commit();
    } finally {
      if (ctx != null) {
        ctx.close();
      }
    }
  }

  /**
   * An empty or missing parameter is rejected with YFCException PLTF002. Otherwise the raw value
   * is handed to the inherited overload that turns it into a document.
   */
  private YFCDocument getFileDownloadInput(HttpServletRequest request, HttpServletResponse response) {
    String fileDownloadInput = PLTFileAttachmentUtil.getParameter(request, "SMAFileDownloadInput");
    if (YFCCommon.isStringVoid(fileDownloadInput)) {
      logger.debug("File Download Input is not provided.");
      throw new YFCException("PLTF002", "File Download Input is not provided");
    }

    YFCDocument fileDownloadInDoc = getFileDownloadInput(fileDownloadInput, request, response);
    return fileDownloadInDoc;
  }

  /**
   * Falls back to the Loginid attribute of the CurrentUser element when the session has no UserId.
   */
  private String getUserID(HttpSession session) {
    String user = (String) session.getAttribute("UserId");
    if (YFCCommon.isVoid(user)) {
      user = ((YFCElement) session.getAttribute("CurrentUser")).getAttribute("Loginid");
    }
    return user;
  }

  /**
   * Falls back to the ycp_who_ProgId session attribute when ProgId is empty.
   */
  private String getProgID(HttpSession session) {
    String prog = (String) session.getAttribute("ProgId");
    if (YFCCommon.isVoid(prog)) {
      prog = (String) session.getAttribute("ycp_who_ProgId");
    }
    return prog;
  }

  private void downloadFile(YFCDBContext ctx, YFCDocument fileAttachmentDoc, HttpServletResponse response) throws IOException {
    YFCElement elem = fileAttachmentDoc.getDocumentElement();
    // Facts are resolved and extra facts extracted into the pushed partition before any record is
    // read. The branches below pop the partition with this id before they return or throw.
    String partitionId = ctx.getPoolResolver().pushPartition("downloadFile");
    FactResolverFactory.getInstance().getFactResolver().resolveFactsForEntity(ctx.getPoolResolver(), PLT_DbVerify_ScriptDBHome.getInstance().getEntityName(), elem);
    ColonyApiHelper.extractExtraFacts((YFSContext) ctx, fileAttachmentDoc);

    String tableName = elem.getAttribute("TableName");
    // The table name is compared ignoring case. Any other value, including a missing one, takes
    // the DB verify script branch.
    if (tableName != null && tableName.equalsIgnoreCase("PLT_PROCESS_STATUS")) {
      PLT_Process_Status processStatus = getProcessStatus(ctx, elem);
      if (processStatus == null) {
        logger.debug("No Process Status Record found");
        ctx.getPoolResolver().popPartition(partitionId);
        return;
      }
      String processStatusKey = processStatus.getProcess_Status_Key();
      YFCElement processStatusElem = elem.getChildElement("ProcessStatus");
      String downloadData = processStatusElem.getAttribute("DownloadData");
      // Only the exact value "ProcessLog" sends the log text. Any other value falls through to the
      // process data, which is sent as XML.
      if (downloadData.equals("ProcessLog")) {
        String processLog = processStatus.getProcess_Log();
        if (YFCCommon.isStringVoid(processLog)) {
          logger.debug("No log data to download");
          ctx.getPoolResolver().popPartition(partitionId);
          return;
        }
        // The file is named after the record's key, e.g. key 1234 gives "1234.log". An empty log
        // ends the request with no body and no header set.
        String fileName = processStatusKey + ".log";
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        OutputStream os = response.getOutputStream();
        // getBytes uses the platform default charset to encode the text.
        InputStream is = new ByteArrayInputStream(processLog.getBytes());
        try {
          writeToStream(processStatusKey, is, os);
        } finally {
          if (is != null) {
            is.close();
          }
          ctx.getPoolResolver().popPartition(partitionId);
        }
        return;
      }

      String processData = processStatus.getProcess_Data();
      if (YFCCommon.isStringVoid(processData)) {
        logger.debug("No log data to download");
        ctx.getPoolResolver().popPartition(partitionId);
        return;
      }
      String fileName = processStatusKey + ".xml";
      response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
      OutputStream os = response.getOutputStream();
      InputStream is = new ByteArrayInputStream(processData.getBytes());
      try {
        writeToStream(processStatusKey, is, os);
      } finally {
        if (is != null) {
          is.close();
        }
        ctx.getPoolResolver().popPartition(partitionId);
      }
    } else {

      String allScripts = elem.getAttribute("DownloadAllScripts");
      // "true" in any case zips every script of the process status key. Anything else downloads
      // the single script matched by name and key.
      if (allScripts != null && allScripts.equalsIgnoreCase("true")) {
        logger.debug("downloading all scripts");
        List<PLT_DbVerify_Script> scripts = getAllScripts(ctx, elem);
        if (scripts == null || scripts.size() == 0) {
          ctx.getPoolResolver().popPartition(partitionId);
          return;
        }

        // All listed scripts share the queried process status key, so the first one supplies the
        // zip name.
        PLT_DbVerify_Script script = scripts.get(0);
        String processStatusKey = script.getProcess_Status_Key();
        String fileName = processStatusKey + ".zip";
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        OutputStream os = response.getOutputStream();
        try {
          writeToZipStream(processStatusKey, scripts, os);
        } finally {
          ctx.getPoolResolver().popPartition(partitionId);
        }

      } else {
        PLT_DbVerify_Script script = getDBVerifyScript(ctx, elem);
        String scriptKey = script == null ? null : script.getDbVerify_Script_Key();
        // A missing record and a record with an empty key both raise YCP0045, with the request
        // element's attributes attached.
        if (YFCCommon.isStringVoid(scriptKey)) {
          YFCException ex = new YFCException("YCP0045", "File Attachment record does not exist");
          ex.setAttributes(elem.getAttributes());
          ctx.getPoolResolver().popPartition(partitionId);
          throw ex;
        }
        String scriptData = script.getScript_Data();
        // A null script body is sent as an empty file.
        InputStream is = new ByteArrayInputStream((scriptData == null ? "" : scriptData).getBytes());
        String fileName = script.getScript_Name();
        // Scripts without a name are sent as "file_downloaded_" plus the script key.
        if (YFCCommon.isVoid(fileName)) {
          fileName = "file_downloaded_" + scriptKey;
        }
        response.setHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        OutputStream os = response.getOutputStream();

        try {
          writeToStream(scriptKey, is, os);
        } finally {
          if (is != null) {
            is.close();
          }
          ctx.getPoolResolver().popPartition(partitionId);
        }
      }
    }
  }

  /**
   * Matches on both ScriptName and ProcessStatusKey from the DBVerifyScript child. The caller
   * treats a null result as a missing record.
   */
  private PLT_DbVerify_Script getDBVerifyScript(YFCDBContext ctx, YFCElement elem) {

    YFCElement scriptElem = elem.getChildElement("DBVerifyScript");
    String scriptName = scriptElem.getAttribute("ScriptName");
    String processStatusKey = scriptElem.getAttribute("ProcessStatusKey");
    PLTQueryBuilder pltQry = new PLTQueryBuilder();
    pltQry.appendString("SCRIPT_NAME", "=", scriptName);
    pltQry.appendAND();
    pltQry.appendString("PROCESS_STATUS_KEY", "=", processStatusKey);

    PLT_DbVerify_Script script = PLT_DbVerify_ScriptDBHome.getInstance().selectWithWhere(ctx, pltQry);
    return script;
  }

  /**
   * Runs the inherited request validation before download is called.
   */
  public void preDownload(HttpServletRequest request, HttpServletResponse response) throws Exception {
    isRequestValid(request);
  }

  private List<PLT_DbVerify_Script> getAllScripts(YFCDBContext ctx, YFCElement elem) {
    YFCElement scriptElem = elem.getChildElement("DBVerifyScript");
    String processStatusKey = scriptElem.getAttribute("ProcessStatusKey");
    PLTQueryBuilder pltQry = new PLTQueryBuilder();
    pltQry.appendString("PROCESS_STATUS_KEY", "=", processStatusKey);
    // Integer.MAX_VALUE as the row limit lets every matching script be returned.
    List<PLT_DbVerify_Script> list = PLT_DbVerify_ScriptDBHome.getInstance().listWithWhere(ctx, pltQry, Integer.MAX_VALUE);

    return list;
  }

	/**
	 * Builds a file handler from four sc.file.upload properties, writes the zip, and streams it to
	 * the response. Any failure while creating the zip is logged and rethrown as an IOException.
	 * The finally block closes the input stream and deletes the temporary zip.
	 */
	private void writeToZipStream(String processStatusKey, List<PLT_DbVerify_Script> list, OutputStream os) throws IOException, FileNotFoundException {
		String fileEncoderProp = YFSSystem.getProperty("sc.file.upload.encoder");
		String virusScannerProp = YFSSystem.getProperty("sc.file.upload.virus.scanner");
		String uploadDir = YFSSystem.getProperty("sc.file.upload.dir");
		String quarantineDir = YFSSystem.getProperty("sc.file.upload.quarantine.dir");
		PLTFileHandlerObj fileHandler = PLTFileAttachmentUtil.initializeFileHandler(uploadDir, quarantineDir, virusScannerProp, fileEncoderProp, processStatusKey);
		InputStream is = null;
		File zip = null;
		try {
			zip = createZipFile(fileHandler, list, processStatusKey);
			is = new FileInputStream(zip);
		} catch (Exception e) {
			logger.error(G11N.getString("resources/afc", "Exception while creating zip file {1}", new String[] { e.getMessage() }));
			throw new IOException(e);
		}
		try {
			// Java precedence groups this as (no encoder and no scanner) or no upload dir. In
			// either case the zip bytes are copied as they are.
			if ((YFCCommon.isStringVoid(fileEncoderProp)) && (YFCCommon.isStringVoid(virusScannerProp)) || (YFCCommon.isStringVoid(uploadDir))) {
				PLTFileAttachmentUtil.writeToStream(is, os);
			} else {
				// Marking the handler as encoded makes the decode branches below run when an
				// encoder is present.
				if (fileHandler.isEncoderAvbl()) {
					fileHandler.setEncoded(true);
				}
				fileHandler.setFileAction("download");
				if (fileHandler.isVirusScannerAvbl()) {
					// The scan status picks the path. "failure" raises PLTF008 with the scanner's
					// message, and "skip" streams the original zip. "success" streams the scanned
					// copy from the quarantine directory and raises PLTF004 when that copy is
					// missing.
					PLTVirusScanResponse scan = fileHandler.getVirusScannerImpl().scan(is, fileHandler);
					if ("failure".equals(scan.getStatusCode())) {
						YFCException exception = new YFCException("PLTF008", scan.getStatusMessage());
						throw exception;
					}
					if ("skip".equals(scan.getStatusCode())) {
						if ((fileHandler.isEncoded()) && (fileHandler.isEncoderAvbl())) {
							fileHandler.getEncoderImpl().decode(is, os);
							fileHandler.setEncoded(false);
						} else {
							PLTFileAttachmentUtil.writeToStream(is, os);
						}
					} else if ("success".equals(scan.getStatusCode())) {
						File scannedFile = fileHandler.getScannedFile();
						if ((scannedFile == null) || (!scannedFile.exists())) {
							throw new YFCException("PLTF004", "File is not found in the Quarantine directory specified after Virus scan");
						}
						FileInputStream fileInputStream = new FileInputStream(scannedFile);
						if ((fileHandler.isEncoded()) && (fileHandler.isEncoderAvbl())) {
							fileHandler.getEncoderImpl().decode(fileInputStream, os);
							fileHandler.setEncoded(false);
						} else {
							PLTFileAttachmentUtil.writeToStream(fileInputStream, os);
						}
						fileInputStream.close();
					}
				} else if (fileHandler.isEncoderAvbl()) {
					fileHandler.getEncoderImpl().decode(is, os);
					fileHandler.setEncoded(false);
				} else {
					PLTFileAttachmentUtil.writeToStream(is, os);
				}
			}
		} finally {
			is.close();
			zip.delete();
		}
	}

  /**
   * The working directory is the file repository when it is a directory, else the handler's temp
   * dir. When neither is a directory, or the chosen one is not writable, it throws an IOException.
   */
  private File createZipFile(PLTFileHandlerObj fileHandler,
      List<PLT_DbVerify_Script> scripts, String processStatusKey)
      throws IOException {

    File workingDir = null;
    if (fileHandler.getFileRepository() != null && fileHandler.getFileRepository().isDirectory()) {
      workingDir = fileHandler.getFileRepository();
    } else if (fileHandler.getTempDir() != null && fileHandler.getTempDir().isDirectory()) {
      workingDir = fileHandler.getTempDir();
    } else {
      logger.error(G11N.getString("resources/afc", "Unable to determine working directory"));
      throw new IOException("Unable to determine working directory");
    }

    boolean bWriteable = workingDir.canWrite();
    if (!bWriteable) {
      logger.error(G11N.getString("resources/afc",
          "working directory {1} does not have right permission", new String[] {workingDir.getAbsolutePath()}));
      throw new IOException("Unable to write on " + workingDir.getAbsolutePath());
    }

    // The temporary name starts with the process status key and ends with ".zip".
    String zipName = Files.createTempFile(workingDir.toPath(), processStatusKey, ".zip").toString();
    // Sorts by the hash of the pool id, with null counted as the empty string, so scripts whose
    // pool ids hash alike end up adjacent. Equal hashes compare as 0 and keep their relative
    // order, because the sort is stable.
    Collections.sort(scripts, new Comparator<PLT_DbVerify_Script>() {
		public int compare(PLT_DbVerify_Script script1, PLT_DbVerify_Script script2) {
			String poolId = script1.getPool_Id();
			if (poolId == null) {
				poolId = "";
			}
			String poolId2 = script2.getPool_Id();
			if (poolId2 == null) {
				poolId2 = "";
			}
			return (poolId.hashCode() == poolId2.hashCode()) ? 0 : poolId.hashCode() > poolId2.hashCode() ? 1 : -1;
		}
	});
    ZipOutputStream out = null;
    try {
      out = new ZipOutputStream(new FileOutputStream(zipName));
      out.setLevel(Deflater.DEFAULT_COMPRESSION);
      // Tracks which pool folders have been written, so each distinct pool id gets one directory
      // entry ahead of its first script.
      Set<String> pools = new HashSet<String>();
      Iterator<PLT_DbVerify_Script> itr = scripts.iterator();
      while (itr.hasNext()) {
    	PLT_DbVerify_Script script = itr.next();
		String poolId = script.getPool_Id();
		if (!pools.contains(poolId)) {
			pools.add(poolId);
			// A null pool id becomes the folder "null/" through string concatenation.
			ZipEntry createEntry = new ZipEntry(poolId + "/");
			out.putNextEntry(createEntry);
			out.closeEntry();
		}
		String scriptData = script.getScript_Data();
		if (scriptData == null) {
			scriptData = "";
		}
		// Each script is stored as poolId/scriptName, e.g. pool "P1" with script "a.sql" gives
		// "P1/a.sql".
		ZipEntry entry = new ZipEntry(poolId + "/" + script.getScript_Name());
		out.putNextEntry(entry);
		out.write(scriptData.getBytes());
		out.closeEntry();
      }
    } finally {
      if (out != null) {
        out.close();
      }
    }
    return new File(zipName);
  }

  /**
   * Primary-key lookup using ProcessStatusKey from the ProcessStatus child. The caller treats a
   * null result as no record.
   */
  private PLT_Process_Status getProcessStatus(YFCDBContext ctx, YFCElement elem) {
    YFCElement processStatusElem = elem.getChildElement("ProcessStatus");
    String key = processStatusElem.getAttribute("ProcessStatusKey");
    PLT_Process_Status processStatus = PLT_Process_StatusDBHome.getInstance().selectWithPK(ctx, key);
    return processStatus;
  }
}
