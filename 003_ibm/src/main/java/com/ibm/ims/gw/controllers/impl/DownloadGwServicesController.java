/*
 * Builds local projects from a gateway server node through ProjectTreeFileHelper: first a
 * transaction-message project holding the messages of each transaction code reported by the node's
 * transaction controller, then one project per service with its service model, request and
 * response JSON schemas and a manifest. doIt runs the two steps in that order because the schema
 * step reads the stored messages back from the project named tranMsgProjectName. A service whose
 * input or output message was not stored there gets no schema files, though its manifest still
 * points at them.
 */
package com.ibm.ims.gw.controllers.impl;

import com.fasterxml.jackson.core.JsonEncoding;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.MappingJsonFactory;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;
import com.ibm.im.ims.metadata.transaction.Message;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.JSONCharacterEscapes;
import com.ibm.ims.gw.model.utilities.GatewayManifestUtil;
import com.ibm.ims.gw.model.utilities.ManifestFile;
import com.ibm.ims.gw.model.utilities.ServiceArchive;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.transaction.messages.walkers.JSONSchemaVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.core.runtime.CoreException;

public class DownloadGwServicesController {
	
	private GwServerNode serverNode;
	private String tranMsgProjectName;
	/**
	 * When true, the transaction-message project is taken as already present and is not created
	 * again; messages are still marshalled into it.
	 */
	private boolean tranExists;
	
	public DownloadGwServicesController(GwServerNode serverNode, String projectName, boolean tranExists){
		this.serverNode = serverNode;
		this.tranMsgProjectName = projectName;
		this.tranExists = tranExists;
	}

	public void doIt() throws GatewayResourceException, CoreException, JAXBException, MessageWalkerException, IOException{
		// Must run first: getRequestSchema and getResponseSchema unmarshal the messages this step
		// writes, and return null if they are absent.
		this.createTranMessagesProject();
		this.createServiceProjects();
	}
	
	private void createTranMessagesProject() throws GatewayResourceException, CoreException, JAXBException{
		// List of Transactions on the zCEE side
		TransactionController tranController = this.serverNode.getTranController();
		List<String> tranCodes = tranController.getTransactionCodes().getList();
		// The project is created even when the server reports no transaction codes, so an empty
		// project can result.
		if(!tranExists){
			ProjectTreeFileHelper.createNewzCEEServiceTranProject(tranMsgProjectName);
		}
		if (tranCodes.size() > 0) {
			for (int i = 0; i < tranCodes.size(); i++) {
				String currTranCode = tranCodes.get(i);
				// Messages are fetched with selector 0 and then with selector 1, and both sets are
				// marshalled under the same transaction code; a message with a repeated name may
				// overwrite an earlier file, depending on ProjectTreeFileHelper.
				Collection <GatewayTransactionMessage> tranMsgs = tranController.getTranMessages(currTranCode, 0);
				Iterator<GatewayTransactionMessage> it = tranMsgs.iterator();
				while (it.hasNext()) {
					GatewayTransactionMessage currInputMsg = it.next();
					Message msgToMarshal = currInputMsg.getMessage();
					ProjectTreeFileHelper.marshallzCEETranMsg(tranMsgProjectName, currTranCode, msgToMarshal);
				}
				tranMsgs = tranController.getTranMessages(currTranCode, 1);
				it = tranMsgs.iterator();
				while (it.hasNext()) {
					GatewayTransactionMessage currInputMsg = it.next();
					Message msgToMarshal = currInputMsg.getMessage();
					ProjectTreeFileHelper.marshallzCEETranMsg(tranMsgProjectName, currTranCode, msgToMarshal);
				}
			}
		}
	}
	
	private void createServiceProjects() throws GatewayResourceException, CoreException, JAXBException, MessageWalkerException, IOException{
		ServiceController serviceController = this.serverNode.getServiceController();
		List<String> serviceNames = serviceController.getServiceNames();
		for (int i = 0; i < serviceNames.size(); i++) {
			String serviceName = serviceNames.get(i);
			GatewayService gwService = serviceController.getServiceByName(serviceName);
			// generate object for the Service
			ProjectTreeFileHelper.createNewzCEEServiceProject(gwService.getEntityName());
			ProjectTreeFileHelper.marshallzCEEService(gwService);
			// generate object for the Schemas
			String requestSchema = this.getRequestSchema(gwService);
			String responseSchema = this.getResponseSchema(gwService);
			// Schemas are written only when both sides were found; one missing message suppresses
			// both files.
			if (requestSchema!= null && responseSchema != null) {
				ProjectTreeFileHelper.marshallzCEESchemas(serviceName, requestSchema, responseSchema);
			}
			//generate manifest.json file object for the Project
			ServiceArchive manifestObj = new ServiceArchive();
			manifestObj.setFactoryPid("com.ibm.ims.gateway.config.services");
			manifestObj.setManifestVersion(1.0);
			manifestObj.setName(serviceName);
			manifestObj.setProvider("imsmobile-2.0");
			// request schema
			ManifestFile mfReq = new ManifestFile();
			mfReq.setType("JSONSchema");
			mfReq.setValue("file:///schemas/" + serviceName + "ServiceRequest.json");
			manifestObj.setRequestSchema(mfReq);
			// response schema
			ManifestFile mfRes = new ManifestFile();
			mfRes.setType("JSONSchema");
			mfRes.setValue("file:///schemas/" + serviceName + "ServiceResponse.json");
			manifestObj.setResponseSchema(mfRes);
			// generate object for the manifest.json
			byte[] bytes = GatewayManifestUtil.generateManifestFileBytes(manifestObj);
			ProjectTreeFileHelper.marshallzCEEManifest(serviceName, bytes);
		}	
	}
	
	/**
	 * Finds the stored transaction message named by the input interface's metadata name under the
	 * service's resource name, walks it with a JSONSchemaVisitor built with selector 0 and the
	 * interface overlay, and returns the visitor's map as pretty JSON, or null if no message was
	 * stored.
	 */
	private String getRequestSchema(GatewayService gs) throws JAXBException, MessageWalkerException, IOException, CoreException{
		
		String requestSchema = null;
		
		String tranCode = gs.getResourceName();
		String msgName = gs.getServiceInputInterface().getMetadataName();
		Message tranMsg = ProjectTreeFileHelper.unmarshallzCEETranMsg(this.tranMsgProjectName, tranCode, msgName);
		if(tranMsg != null){
			ServiceInterface inputServiceInterface = gs.getServiceInputInterface().getServiceInterface();
			JSONSchemaVisitor schemaVisitor = new JSONSchemaVisitor(0, inputServiceInterface.getInterface());
			MessageWalker messageWalker = new MessageWalker();
			messageWalker.accept(schemaVisitor, tranMsg.getMessage());
			requestSchema = this.convertToJson(schemaVisitor.getHashMap(),true);
		}
		
		return requestSchema;
	}
	
	private String getResponseSchema(GatewayService gs) throws JAXBException, MessageWalkerException, IOException, CoreException{
		
		String responseSchema = null;
		
		String tranCode = gs.getResourceName();
		// Only the first output interface is used; an empty output list makes get(0) throw
		// IndexOutOfBoundsException.
		String msgName = gs.getServiceOutputInterface().get(0).getMetadataName();
		Message tranMsg = ProjectTreeFileHelper.unmarshallzCEETranMsg(this.tranMsgProjectName, tranCode, msgName);
		if(tranMsg != null){
			ServiceInterface outputServiceInterface = gs.getServiceOutputInterface().get(0).getServiceInterface();
			// Same walk as the request side, but with selector 1 and the output overlay.
			JSONSchemaVisitor schemaVisitor = new JSONSchemaVisitor(1, outputServiceInterface.getInterface());
			MessageWalker messageWalker = new MessageWalker();
			messageWalker.accept(schemaVisitor, tranMsg.getMessage());
			responseSchema = this.convertToJson(schemaVisitor.getHashMap(),true);
		}
		
		return responseSchema;
	}
	
	/**
	 * Turns the visitor's name/value map into a Jackson tree, then writes it through a generator
	 * whose factory carries JSONCharacterEscapes, so the escaping rules in that class shape the
	 * text; pretty selects indented output.
	 */
	private String convertToJson(HashMap<String, Object> nvMap, boolean pretty)throws IOException
	{
		ObjectMapper objectMapper = new ObjectMapper();
		JsonNode resultNode = objectMapper.convertValue(nvMap, JsonNode.class);

		MappingJsonFactory factory = new MappingJsonFactory();
		factory.setCharacterEscapes(new JSONCharacterEscapes()); 
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JsonGenerator generator = factory.createGenerator(bytes,
				JsonEncoding.UTF8);
		if (pretty)
		{
			generator.useDefaultPrettyPrinter().writeTree(resultNode);
		}
		else
		{
			generator.writeTree(resultNode);
		}
		// Bytes are decoded with the same UTF-8 encoding the generator was given, so non-ASCII
		// characters survive the round trip.
		return new String(bytes.toByteArray(), Charset.forName("UTF-8"));
	}

}
