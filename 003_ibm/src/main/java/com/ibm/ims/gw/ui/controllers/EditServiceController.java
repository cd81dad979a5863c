package com.ibm.ims.gw.ui.controllers;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterface;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.DatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.ims.explorer.eclipse.common.logger.EclipseLogger;
import com.ibm.im.ims.transaction.model.utilities.ProjectTreeFileHelper;
import com.ibm.ims.gateway.rest.models.GatewayMetadataInterface;
import com.ibm.ims.gateway.rest.models.GatewayService;
import com.ibm.ims.gateway.rest.models.GatewayTransactionMessage;
import com.ibm.ims.gw.controllers.GatewayResourceException;
import com.ibm.ims.gw.controllers.impl.ServiceController;
import com.ibm.ims.gw.controllers.impl.TransactionMessageController;
import com.ibm.ims.gw.ui.model.GwServerNode;
import com.ibm.ims.gw.ui.model.MessageNode;
import com.ibm.ims.gw.ui.model.SegmentNode;
import com.ibm.ims.gw.ui.model.ServiceNode;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.model.GwTreeObject;
import com.ibm.ims.transaction.model.InterfaceFieldNode;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class has the data structures and the methods needed to create a
 * wizard_page control for editing an IMS Gateway Service.
 */
public class EditServiceController {

	public static final String ESCAPE_CONTROL_CHARACTERS = "ESCAPE_CONTROL_CHARACTERS"; //$NON-NLS-1$
	public static final String INITIALIZE_INPUT_FIELDS = "INITIALIZE_INPUT_FIELD"; //$NON-NLS-1$
	public static final String OMIT_EMPTY_FIELDS = "OMIT_EMPTY_FIELDS"; //$NON-NLS-1$
	public static final String ENFORCE_MIN_ARRAY_OCCURENCE = "ENFORCE_MIN_ARRAY_OCCURENCE"; //$NON-NLS-1$
	public static final String OMIT_FIELDS_BY_VALUE = "OMIT_FIELDS_BY_VALUE"; //$NON-NLS-1$
	public static final String OMIT_FIELDS_BY_VALUE_BYTE = "OMIT_FIELDS_BY_VALUE_BYTE"; //$NON-NLS-1$
	public static final String TRIM_OUTPUT_LEADING_WHITESPACE = "TRIM_OUTPUT_LEADING_WHITESPACE"; //$NON-NLS-1$
	public static final String TRIM_OUTPUT_TRAILING_WHITESPACE = "TRIM_OUTPUT_TRAILING_WHITESPACE"; //$NON-NLS-1$
	public static final String CONVERSION_TYPE_NONE = "NONE"; //$NON-NLS-1$
	public static final String CONVERSION_TYPE_IN = "IN"; //$NON-NLS-1$
	public static final String CONVERSION_TYPE_OUT = "OUT"; //$NON-NLS-1$
	public static final String CONVERSION_TYPE_INOUT = "INOUT"; //$NON-NLS-1$

	private GatewayService service;
	private MessageType inputMessageType;
	private List<MessageType> outputMessageTypes = new ArrayList<MessageType>();
	private ServiceController gwServer;
	private TransactionMessageController tranMsgController;
	private InterfaceToUIVisitor inputUiVisitor;
	private List<InterfaceToUIVisitor> outputUiVisitors = new ArrayList<InterfaceToUIVisitor>();
	private boolean editingExisting;
	private boolean edited = false;
	private boolean messageEdited = false;
	
	/**
	 * The pseudo message node object used as the root node in the data tree component. 
	 */
	private ServiceNode invisibleRoot;

	/**
	 * Constructor for the EditServiceController
	 * 
	 * @param serverNode the server node that supplies the service and transaction message controllers
	 */
	public EditServiceController(GwServerNode serverNode) {
		this.gwServer = serverNode.getServiceController();
		this.tranMsgController = serverNode.getTranMsgController();
		this.invisibleRoot = new ServiceNode("", null);
	}

	/**
	 * Returns the service controller
	 * 
	 * @return ServiceController the service controller
	 */
	public ServiceController getServiceController() {
		return gwServer;
	}
	
	/**
	 * Returns the service
	 * 
	 * @return GatewayService the service
	 */
	public GatewayService getGwService() {
		return this.service;
	}
	
	/**
	 * Returns the invisible root node for the ui tree display
	 * 
	 * @return ServiceNode the root node
	 */
	public ServiceNode getInvisibleRoot() {
		return this.invisibleRoot;
	}
	
	/**
	 * Returns true if the fieldNode is part of an Input message
	 * 
	 * @param fieldNode - the node to be checked
	 * @return boolean - true if input field, false if output field
	 */
	public static boolean isInputField(InterfaceFieldNode fieldNode) {
		// Assumes the tree shape field, then segment, then message. Direction 0 marks the input
		// message; any other value is treated as output.
		boolean retVal = false;
		SegmentNode segmentNode = (SegmentNode)fieldNode.getParent();
		MessageNode msgNode = (MessageNode)segmentNode.getParent();
		if (msgNode.getMsgDirection() == 0) {
			retVal = true;
		}
		return retVal;
	}
	
	/**
	 * Returns true if the fieldNode can have leaf attributes.
	 * 
	 * @param fieldNode - the node to be checked
	 * @return boolean - true if leaf field, false if struct or an array.
	 */
	public static boolean isLeafField(InterfaceFieldNode fieldNode) {
		// Only ARRAY and STRUCT are containers; every other datatype counts as a leaf.
		boolean retVal = true;
		DatatypeType dataType = fieldNode.getInterfaceField().getAssociatedFieldType().getApplicationDatatype().getDatatype();
		if ( dataType == DatatypeType.ARRAY ||
			 dataType == DatatypeType.STRUCT ) {
			retVal = false;
		}
		return retVal;
	}


	/**
	 * Recreates the MessageNode tree for the input and output 
     * messages. Does nothing unless both the resource name and the
     * input message name are set.
	 */
	public void populateInterface() throws MessageWalkerException, GatewayResourceException {

		// Both the resource name and the input message name are needed to fetch message metadata,
		// so the tree is left untouched until both are set.
		String tranCode = this.service.getResourceName();
		String msgName = this.service.getServiceInputInterface().getMetadataName();
		if( tranCode != null && !tranCode.isEmpty() 
				&& msgName != null && !msgName.isEmpty() ) {
			// Old children are removed so repeated calls rebuild the tree instead of appending a
			// second copy.
			this.invisibleRoot.removeChildren();
			MessageWalker mw = new MessageWalker();
			this.inputUiVisitor = new InterfaceToUIVisitor(this.service.getServiceInputInterface().getServiceInterface().getInterface());
			// The input message type is fetched from the controller only when none is cached.
			// createInitialInterface refreshes the cache when the input message name changes.
			if( this.inputMessageType == null ) {
				GatewayTransactionMessage gwMsg = this.tranMsgController.getMessage(tranCode , msgName);
				this.inputMessageType = gwMsg.getMessage().getMessage();
			}
			mw.accept(this.inputUiVisitor, this.inputMessageType);

			mw = new MessageWalker();
			// Only the first output interface and the first output message type are used; index 0
			// is the only output the tree shows.
			this.outputUiVisitors.clear();
			this.outputUiVisitors.add(0, new InterfaceToUIVisitor(this.service.getServiceOutputInterface().get(0).getServiceInterface().getInterface()));
			msgName = this.service.getServiceOutputInterface().get(0).getMetadataName();
			if( this.outputMessageTypes.size() == 0 && msgName != null && !msgName.isEmpty() ) {
				GatewayTransactionMessage gwMsg = this.tranMsgController.getMessage(this.service.getResourceName() , msgName);
				this.outputMessageTypes.add( gwMsg.getMessage().getMessage() );
			}
			if( this.outputMessageTypes.size() > 0 ) {
				mw.accept(this.outputUiVisitors.get(0), this.outputMessageTypes.get(0));
			}

			// The visitors must have walked both messages before this call, because the segment
			// population reads their collected field nodes.
			populateIoMessageNodes(this.invisibleRoot);
		}
	}
	
	/**
	 * Sets the specified field's default value to the specified string.
	 * 
	 * @param interfaceField the InterfaceField TreeNode that is selected by the user.
	 * @param defaultValue the new default value.
	 */
	public void setDefaultValue(InterfaceFieldNode interfaceField, String defaultValue) {
		this.edited = true;
		interfaceField.getInterfaceField().setDefaultValue(defaultValue);
	}

	/**
	 * Sets the specified field's included setting to the specified value.
	 * Only one setting (YES or NO) can be specified at a time.
	 * 
	 * @param interfaceField the InterfaceField TreeNode that is selected by the user.
	 */
	public void setIncluded(InterfaceFieldNode interfaceField, YesnoType included) {
		this.edited = true;
		interfaceField.getInterfaceField().setIncluded(included);
	}

	/**
	 * Adds a messageNode for the input MessageType of the message 
	 * interface and a messageNode for the output Message of the 
	 * message interface.
	 * 
	 * @param parent the serviceNode that is the parent of these messageNodes.
	 */
	public void populateIoMessageNodes(ServiceNode parent) {
		// Direction 0 is passed for the input message node and 1 for the output node. isInputField
		// and populateDataStructureAndFieldNodes rely on these values.
		MessageNode inputMsgNode = new MessageNode( this.service.getServiceInputInterface().getMetadataName(), parent, this.service.getServiceInputInterface().getServiceInterface().getInterface(), 0);
		parent.addChild(inputMsgNode);
		populateSegmentNodes(inputMsgNode);
		
		MessageNode outputMsgNode = new MessageNode( this.service.getServiceOutputInterface().get(0).getMetadataName(), parent, this.service.getServiceOutputInterface().get(0).getServiceInterface().getInterface(), 1);
		parent.addChild(outputMsgNode);
		populateSegmentNodes(outputMsgNode);
	}
	
	/**
	 * Adds a segmentNode for each segment in the passed in parent
	 * messageNode. Each segmentNode uses the passed in datastructure 
	 * that was populated from the IMS Metadata for that message. The 
	 * model objects within each datastructure have the accessor methods 
	 * for the data.
	 * 
	 * @param parent the MessageNode that is the parent of these SegmentNode(s).
	 */
	public void populateSegmentNodes(MessageNode parent) {

		List<ServiceInterfaceSegmentType> segmentList = parent.getMsgInterface().getSegment();
		for (int i = 0; i < segmentList.size(); i++) {
			ServiceInterfaceSegmentType currSegment = segmentList.get(i);
			// Labels are 1-based, so the segment at index 0 is shown as "Segment 1".
			SegmentNode segmentNode = new SegmentNode( "Segment " + (i+1), parent, currSegment); //$NON-NLS-1$
			parent.addChild(segmentNode);

			populateDataStructureAndFieldNodes(segmentNode, i);
		}
	}

	/**
	 * Adds the interfaceFieldNodes collected by the input or output
	 * visitor for the specified segment as children of the segment node.
	 * 
	 * @param parent the SegmentNode that is the parent of these InterfaceFieldNode(s).
	 * @param segmentIx the segment index of the current segment.
	 */
	public void populateDataStructureAndFieldNodes(SegmentNode parent, int segmentIx) {

		List<InterfaceFieldNode> fieldList = null;
		MessageNode msgNode = (MessageNode)parent.getParent();
		// The segment index selects the same segment's fields from the visitor that walked this
		// message's direction.
		if (msgNode.getMsgDirection() == 0) {
			fieldList = this.inputUiVisitor.getInterfaceFieldNodes( segmentIx );
		} else {
			fieldList = this.outputUiVisitors.get(0).getInterfaceFieldNodes( segmentIx );
		}
		for (int i = 0; i < fieldList.size(); i++) {
			InterfaceFieldNode currField = fieldList.get(i);
			parent.addChild(currField);
		}
	}
	
	/**
	 * Finds the trancode field of the input message by checking the leading fields of its first
	 * segment against the LL, ZZ, trancode layout. STRUCT fields are skipped and do not count as
	 * one of the three positions. With a 2-byte LL the layout is LL at 1, ZZ at 3 and trancode at
	 * 5. With a 4-byte LL it shifts to LL at 1, ZZ at 5 and trancode at 7. Returns null, after
	 * logging an error, when no field matches.
	 */
	public InterfaceFieldNode getTrancodeInterfaceNode() {
		InterfaceFieldNode retVal = null;
		InterfaceFieldNode llNode = null;
		InterfaceFieldNode zzNode = null;
		GwTreeObject[] children = this.invisibleRoot.getChildren();
		// Children are only present after populateInterface or populateIoMessageNodes has run; the
		// input message node is always added first, so index 0 is the input message.
		if( children.length > 0 ) {
			MessageNode msgNode = (MessageNode)children[0];
			SegmentNode segNode = (SegmentNode)msgNode.getChildren()[0];
			GwTreeObject[] fieldList = segNode.getChildren();
			for(GwTreeObject interfaceFieldNode : fieldList) {
				if( interfaceFieldNode instanceof InterfaceFieldNode) {
					InterfaceFieldNode currNode = (InterfaceFieldNode)interfaceFieldNode;
					FieldType currFieldType = currNode.getInterfaceField().getAssociatedFieldType();
					Integer currFieldSize = currFieldType.getBytes();
					Integer currStartPos = currFieldType.getStartPos();
					String currDataType = currFieldType.getApplicationDatatype().getDatatype().name();

					if( currDataType != DatatypeType.STRUCT.name()) {
						// The first non-struct field counts as LL only if it starts at byte 1 and
						// is 2 or 4 bytes long. Until one qualifies, later fields are tested as LL
						// candidates.
						if( llNode == null ) {
							if( currStartPos == 1 && (currFieldSize == 2 || currFieldSize == 4) ) {
								llNode = currNode;
							}
						} else if( zzNode == null ) {
							// ZZ must directly follow the LL field: start 3 after a 2-byte LL, or
							// start 5 after a 4-byte LL. Any other field here is logged, and the
							// scan keeps looking for ZZ.
							if( currStartPos == 3 || currStartPos == 5 ) {
								if (currFieldSize == 2) {
									zzNode = currNode;
								} else {
									EclipseLogger.logError(new Exception("Unexpected TranMsg format ERROR."
											+ " Second field is expected to be a 2 byte ZZ field,"
											+ " but field " + currFieldType.getName() + " is size: "
											+ currFieldSize));
								}
							} else {
								EclipseLogger.logError(new Exception("Unexpected TranMsg format ERROR."
										+ " Second field is expected to be a 2 byte ZZ field,"
										+ " but field " + currFieldType.getName() + " is size: "
										+ currFieldSize));
							}
						} else {
							// The trancode starts right after ZZ (5 or 7) and must hold at least 8
							// bytes. The first match ends the scan.
							if( ( currStartPos == 5 || currStartPos == 7 ) && currFieldSize >= 8 ) {
								retVal = (InterfaceFieldNode)interfaceFieldNode;
								break;
							} else {
								EclipseLogger.logError(new Exception("Unexpected TranMsg format ERROR."
										+ " Third field is expected to be an 8 byte or greater Trancode field,"
										+ " but field " + currFieldType.getName() + " is size: "
										+ currFieldSize));
							}
						}
					}
				}
			}
		}
		if( retVal == null ) {
			EclipseLogger.logError(new Exception("Unexpected TranMsg format ERROR."
					+ " No Trancode field found."));
		}
		return retVal;
	}

	/**
	 * Assigns default values to the container's service and messages
	 * for the GatewayService and the default input and output MessageType 
	 * DOMs for a new profile creation.
	 * 
	 * @param store the preferenceStore that contains the default stored user preferences
	 * to be used for MobileData conversions.
	 */
	public void createNewProfile(IPreferenceStore store) {
		// Marks the service as new so saveToGwServer calls createService instead of updateService.
		this.editingExisting = false;
		this.service = new GatewayService();
	
		initMobileDataConversionOptions(service, store);
		
		// Create the input message interface (will be filled in later).
		GatewayMetadataInterface inputMdi = new GatewayMetadataInterface();
		MessageInterfaceType inputMsgInterface = new MessageInterfaceType();
		ServiceInterface inputServiceInterface = new ServiceInterface();
		inputServiceInterface.setInterface(inputMsgInterface);
		inputMdi.setServiceInterface(inputServiceInterface);
		this.service.setServiceInputInterface( inputMdi );

		// Create the output message interface (will be filled in later).
		GatewayMetadataInterface outputMdi = new GatewayMetadataInterface();
		MessageInterfaceType outputMsgInterface = new MessageInterfaceType();
		ServiceInterface outputServiceInterface = new ServiceInterface();
		outputServiceInterface.setInterface(outputMsgInterface);
		outputMdi.setServiceInterface(outputServiceInterface);
		// An output interface is added at index 0 because the rest of the class reads the output
		// interface only through get(0).
		this.service.getServiceOutputInterface().add( outputMdi );
	}


	/**
	 * Initializes the MobileData conversion options in the GatewayService
	 * to default values pulled from the stored user preferences values.
	 * 
	 * @param gwService the gwService object that is being created.
	 * @param store the preferenceStore that contains the default stored user preferences
	 * to be used for MobileData conversions.
	 */
	private void initMobileDataConversionOptions(GatewayService gwService, IPreferenceStore store) {
		// Without a preference store, fixed defaults are used: only trailing-whitespace trimming
		// is on, and the omit-by-value byte is "00".
		if ( store == null) {
			gwService.setTrimOutputTrailingWhitespace(true);
			gwService.setTrimOutputLeadingWhitespace(false);
			gwService.setInitializeInputFields(false);
			gwService.setEnforceMinArrayOccurrence(false);
			gwService.setEscapeOutputControlCharacters(false);
			gwService.setOmitOutputFieldsByValue(false);
			gwService.setOmitOutputFieldsByValueByte("00"); //$NON-NLS-1$
			gwService.setOmitOutputEmptyTags(false);
		} else {
			gwService.setTrimOutputTrailingWhitespace( store.getBoolean( TRIM_OUTPUT_TRAILING_WHITESPACE ) );
			gwService.setTrimOutputLeadingWhitespace( store.getBoolean( TRIM_OUTPUT_LEADING_WHITESPACE ) );		
			gwService.setInitializeInputFields( store.getBoolean( INITIALIZE_INPUT_FIELDS ) );
			gwService.setEnforceMinArrayOccurrence( store.getBoolean( ENFORCE_MIN_ARRAY_OCCURENCE ) );
			gwService.setEscapeOutputControlCharacters( store.getBoolean( ESCAPE_CONTROL_CHARACTERS ) );
			gwService.setOmitOutputFieldsByValue( store.getBoolean( OMIT_FIELDS_BY_VALUE ) );
			// This is read as a string, unlike the other options, which are booleans.
			gwService.setOmitOutputFieldsByValueByte( store.getString( OMIT_FIELDS_BY_VALUE_BYTE ) );
			gwService.setOmitOutputEmptyTags( store.getBoolean( OMIT_EMPTY_FIELDS ) );
		}
	}


	/**
	 * Loads the service with the specified name from the Gateway's
	 * ServiceController as the container's service to be edited.
	 * 
	 * @param serviceName the name of the service to be edited.
	 * @throws GatewayResourceException 
	 */
	public void editExistingProfile(java.lang.String serviceName) throws GatewayResourceException {
		// Marks the service as existing so saveToGwServer calls updateService.
		this.editingExisting = true;
		this.service = gwServer.getServiceByName(serviceName);
	}

	public boolean editingExisting() {
		return this.editingExisting;
	}


	/**
	 * Saves the new or edited GatewayService to the Gateway's ServiceController.
	 * @throws GatewayResourceException 
	 * @throws JAXBException 
	 * 
	 */
	public void saveToGwServer() throws GatewayResourceException, JAXBException {
		
		// First, print the marshalled interface of each input and output field
		List<ServiceInterfaceSegmentType> segmentList = this.service.getServiceInputInterface().getServiceInterface().getInterface().getSegment();
		// Every input and output interface field is marshalled and written to standard output
		// before the save; a JAXBException here stops the save.
		for( ServiceInterfaceSegmentType currSegment : segmentList ) {
			List<InterfaceFieldType> fieldList = currSegment.getInterfaceField();
			for( InterfaceFieldType currField : fieldList ) {
				String interfaceString = ProjectTreeFileHelper.marshallInterfaceToString(currField);
				System.out.println("Input interfaceString: \n" + interfaceString );
			}
		}

		segmentList = this.service.getServiceOutputInterface().get(0).getServiceInterface().getInterface().getSegment();
		for( ServiceInterfaceSegmentType currSegment : segmentList ) {
			List<InterfaceFieldType> fieldList = currSegment.getInterfaceField();
			for( InterfaceFieldType currField : fieldList ) {
				String interfaceString = ProjectTreeFileHelper.marshallInterfaceToString(currField);
				System.out.println("Output interfaceString: \n" + interfaceString );
			}
		}

		
		// The editingExisting flag, set by createNewProfile or editExistingProfile, decides
		// between update and create.
		if( this.editingExisting ) {
			this.gwServer.updateService(this.service);
		} else {
			this.gwServer.createService(this.service);
		}
	}


	/**
	 * Updates the GatewayService interfaces when the input or output message name is set.
	 * @param msgDirection - the direction (input or output) of the message that has
	 * 	been changed by the user.
	 * @throws MessageWalkerException 
	 * @throws GatewayResourceException 
	 * @throws JAXBException 
	 */
	public void createInitialInterface(int msgDirection) throws MessageWalkerException, GatewayResourceException, JAXBException {

		// The resource name is also the fallback trancode when no override is set.
		String resourceName = service.getResourceName();

		if (msgDirection == 0) {
			String inputMsgName = this.service.getServiceInputInterface().getMetadataName();
			GatewayTransactionMessage gwMsg = tranMsgController.getMessage(resourceName, inputMsgName);
			inputMessageType = gwMsg.getMessage().getMessage();
			MessageInterfaceType msgInterfaceType = this.service.getServiceInputInterface().getServiceInterface().getInterface();
			// Segments are cleared first so the visitor builds a fresh interface rather than
			// adding to the previous message's segments.
			clearMsgInterface( msgInterfaceType );//about to create a new message interface.
			MessageWalker messageWalker = new MessageWalker();
			String tranCode = this.service.getTrancodeOverride();
			// A null or empty override falls back to the resource name.
			if (tranCode == null || tranCode.isEmpty()) {
				tranCode = resourceName;
			}
			ModelToInterfaceVisitor visitor = new ModelToInterfaceVisitor(msgInterfaceType, tranCode);
			messageWalker.accept(visitor, inputMessageType);

		} else {
			// Handling output message
			String outputMsgName = this.service.getServiceOutputInterface().get(0).getMetadataName();
			GatewayTransactionMessage gwMsg = tranMsgController.getMessage(resourceName, outputMsgName);
			// The cached output type is replaced so a later populateInterface walks the newly
			// chosen message.
			this.outputMessageTypes.clear();
			this.outputMessageTypes.add(0, gwMsg.getMessage().getMessage() );
			MessageInterfaceType msgInterfaceType = this.service.getServiceOutputInterface().get(0).getServiceInterface().getInterface();
			clearMsgInterface( msgInterfaceType );//about to create a new message interface.
			MessageWalker messageWalker = new MessageWalker();
			String tranCode = this.service.getTrancodeOverride();
			if (tranCode == null || tranCode.isEmpty()) {
				tranCode = resourceName;
			}
			ModelToInterfaceVisitor visitor = new ModelToInterfaceVisitor(msgInterfaceType, tranCode);
			messageWalker.accept(visitor, this.outputMessageTypes.get(0) );
		}
	}
	

	/**
	 * Clears all segments from the passed-in msgInterfaceType.
	 * 
	 * @param msgInterfaceType - the messageInterfaceType to be cleared
	 */
	private void clearMsgInterface(MessageInterfaceType msgInterfaceType) {

		msgInterfaceType.getSegment().clear();
	}

	/**
	 * Sets the input messageName for the service,
	 * 
	 * Also sets the input message interface.
	 * @throws GatewayResourceException 
	 * @throws JAXBException 
	 * @throws MessageWalkerException 
	 */
	public void setInputMessageName(String name) throws MessageWalkerException, GatewayResourceException, JAXBException {
		// Changing a message name sets messageEdited as well as edited, then rebuilds that
		// direction's interface from the new message.
		this.edited = true;
		messageEdited = true;
		service.getServiceInputInterface().setMetadataName( name );				
		createInitialInterface( 0 );
	}

	/**
	 * Sets the output messageName for the service,
	 * 
	 * Also sets the output message interface.
	 * @throws GatewayResourceException 
	 * @throws JAXBException 
	 * @throws MessageWalkerException 
	 */
	public void setOutputMessageName(String name) throws MessageWalkerException, GatewayResourceException, JAXBException {
		this.edited = true;
		messageEdited = true;
		service.getServiceOutputInterface().get(0).setMetadataName( name );				
		createInitialInterface( 1 );
	}
	
	/**
	 * Returns the input message name for the generated 
	 * GatewayService model.
	 * 
	 * @return String the input message name.
	 */
	public String getInputMessageName() {
		return service.getServiceInputInterface().getMetadataName();
	}

	/**
	 * Returns the output message name for the generated 
	 * GatewayService model.
	 * 
	 * @return String the output message name.
	 */
	public String getOutputMessageName() {
		return service.getServiceOutputInterface().get(0).getMetadataName();
	}
	
	/**
	 * Returns the modifiedBy attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the modifiedBy attribute.
	 */
	public String getModifiedBy() {
		return service.getModifiedBy();
	}

	/**
	 * Sets the modifiedBy attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param modifiedBy the modifiedBy.
	 */
	public void setModifiedBy(String modifiedBy) {
		this.edited = true;
		service.setModifiedBy(modifiedBy);
	}

	/**
	 * Returns the modifiedTime attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the modifiedTime attribute.
	 */
	public String getModifiedTime() {
		String retVal = null;
		Timestamp timeStamp = service.getModifiedTime();
		if (timeStamp != null) {
			retVal = timeStamp.toString();
		}
		return retVal;
	}

	/**
	 * Sets the modifiedTime attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param modifiedTime the modifiedTime.
	 */
	public void setModifiedTime(String modifiedTime) {
		this.edited = true;
		// Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form and throws
		// IllegalArgumentException otherwise.
		service.setModifiedTime(Timestamp.valueOf(modifiedTime));
	}
	
	///////////////////////////////////////////////////////////////////////
	// Begin accessor methods for attributes of the GatewayService model //
	///////////////////////////////////////////////////////////////////////
	
	/**
	 * Returns the serviceType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the serviceType attribute.
	 */
	public String getServiceType() {
		return service.getServiceType();
	}

	/**
	 * Returns the resourceType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the resourceType attribute.
	 */
	public String getResourceType() {
		return service.getResourceType();
	}

	/**
	 * Returns the resourceName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the resourceName attribute.
	 */
	public String getResourceName() {
		return service.getResourceName();
	}
	
	/**
	 * Returns the datastoreOverride attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the datastoreOverride attribute.
	 */
	public String getDatastoreOverride() {
		return service.getDatastoreOverride();
	}

	/**
	 * Returns the trancodeOverride attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the trancodeOverride attribute.
	 */
	public String getTrancodeOverride() {
		return service.getTrancodeOverride();
	}

	/**
	 * Returns the version attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return int the version attribute, or 0 if not set.
	 */
	public int getVersion() {
		// A null version is reported as 0.
		int retVal = 0;
		if (service.getVersion() != null ) {
			retVal = service.getVersion();
		}
		return retVal;
	}

	/**
	 * Sets the version attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param version the version.
	 */
	public void setVersion(String version) {
		this.edited = true;
		// Integer.valueOf throws NumberFormatException for a non-numeric string.
		service.setVersion(Integer.valueOf(version));
	}
	
	/**
	 * Returns the serviceName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the serviceName attribute.
	 */
	public String getServiceName() {
		return service.getServiceName();
	}

	/**
	 * Returns the servicePropertyName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the servicePropertyName attribute.
	 */
	public String getServicePropertyName() {
		return service.getServicePropertyName();
	}

	/**
	 * Returns the first serviceConnectionName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the first connection name, or null if there is none.
	 */
	@SuppressWarnings("unchecked")
	public String getServiceConnectionName() {
		String retVal = null;
		List<String> conns = service.getServiceConnections();
		if (conns != null && !conns.isEmpty() ) {
			retVal = conns.get(0);
		}
		return retVal;
	}

	/**
	 * Returns the list of serviceConnectionNames attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return List the serviceConnections attribute.
	 */
	public List<String> getServiceConnections () {
		return service.getServiceConnections();
	}

	/**
	 * Moves the Connection associated with the specified connName to 
	 * before the Connection it the list
	 * 
	 * @param connName the connName of the Connection to be moved.
	 */
	public void moveConnUp(String connName) {
		this.edited = true;
		List<String> connNameList = service.getServiceConnections();
		if( connNameList != null ) {
			// Removes the name, then reinserts it one slot earlier. Example: moving C in [A, B, C]
			// finds index 2, leaves [A, B] after removal, then gives [A, C, B]. The first entry is
			// left in place.
			int currIdx = connNameList.indexOf(connName);
			if( currIdx != 0 ) {
				connNameList.remove(connName);
				connNameList.add(currIdx - 1, connName);
				service.setServiceConnections(connNameList);
			}
		}
	}

	/**
	 * Moves the Connection associated with the specified connName to 
	 * next after the Connection it the list
	 * 
	 * @param connName the connName of the Connection to be moved.
	 */
	public void moveConnDown(String connName) {
		this.edited = true;
		List<String> connNameList = service.getServiceConnections();
		if( connNameList != null ) {
			int size = connNameList.size();
			// Removes the name, then reinserts it one slot later. Example: moving A in [A, B, C]
			// finds index 0, leaves [B, C] after removal, then gives [B, A, C]. The last entry is
			// left in place.
			int currIdx = connNameList.indexOf(connName);
			if( currIdx != size-1 ) {
				connNameList.remove(connName);
				connNameList.add(currIdx + 1, connName);
				service.setServiceConnections(connNameList);
			}
		}
	}
	
	/**
	 * Adds the specified connName to the list of serviceConnections attribute for the generated 
	 * GatewayService model.
	 * @param connName - the name of the connection to be added to the list.
	 */
	@SuppressWarnings("unchecked")
	public void addConnection(String connName) {
		this.edited = true;
		service.getServiceConnections().add(connName);
	}
	
	/**
	 * Sets the edited value to true.
	 */
	public void setEditedTrue() {
		this.edited = true;
	}
	
	
	/**
	 * Clears the serviceConnections from the generated 
	 * GatewayService model.
	 */
	@SuppressWarnings("unchecked")
	public void clearConnection() {
		this.edited = true;
		service.getServiceConnections().clear();
	}

	/**
	 * Deletes the specified connection name from the list of
	 * connectionNames.
	 * 
	 * @param connName - the name of the connection to be deleted 
	 * 		from the list.
	 */
	@SuppressWarnings("unchecked")
	public void deleteConnection( String connName) {
		this.edited = true;
		service.getServiceConnections().remove( connName );
	}
	
	/**
	 * Sets the serviceName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param serviceName the serviceName.
	 */
	public void setServiceName(String serviceName) {
		this.edited = true;
		service.setServiceName(serviceName);
	}

	/**
	 * Sets the servicePropertyName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param servicePropertyName the servicePropertyName.
	 */
	public void setServicePropertyName(String servicePropertyName) {
		this.edited = true;
		service.setServicePropertyName(servicePropertyName);
	}

	
	/**
	 * Sets the serviceType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param serviceType the serviceType.
	 */
	public void setServiceType(String serviceType) {
		this.edited = true;
		service.setServiceType( serviceType );
	}
	
	/**
	 * Sets the resourceType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param resourceType the resourceType.
	 */
	public void setResourceType(String resourceType) {
		this.edited = true;
		service.setResourceType( resourceType );
	}
	
	/**
	 * Sets the resourceName attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param resourceName the resourceName.
	 */
	public void setResourceName(String resourceName) {
		this.edited = true;
		service.setResourceName( resourceName );
	}
	
	/**
	 * Sets the trancodeOverride attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param tranCodeOverride the trancodeOverride.
	 */
	public void setTrancodeOverride(String tranCodeOverride) {
		this.edited = true;
		service.setTrancodeOverride( tranCodeOverride );
	}
	

	/**
	 * Sets the comments attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param comments the comments.
	 */
	public void setComments(String comments) {
		this.edited = true;
		service.setComments( comments );
	}
	
	/**
	 * Returns the comments attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return String the comments attribute.
	 * 
	 */
	public String getComments() {
		return service.getComments();
	}
	
	/**
	 * Returns the conversionType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return Integer the conversionType attribute.
	 */
	public Integer getConversionType() {
		return service.getConversionType();
	}
	
	/**
	 * Sets the conversionType attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param conversionType the conversionType (NONE, IN, OUT or INOUT).
	 */
	public void setConversionType(String conversionType) {
		this.edited = true;
		Integer type;
		// The match ignores case. IN maps to 1, OUT to 2 and INOUT to 3; any other string,
		// including NONE, maps to 0.
		if ( conversionType.equalsIgnoreCase(CONVERSION_TYPE_IN)) { 
			type = 1; 
		} else if ( conversionType.equalsIgnoreCase(CONVERSION_TYPE_OUT) ) {
			type = 2; 
		} else if ( conversionType.equalsIgnoreCase(CONVERSION_TYPE_INOUT) ) {
			type = 3; 
		} else { 
			type = 0; 
		}
		service.setConversionType( type );
	}
	
	/**
	 * Returns the dataProtocol attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return Integer the dataProtocol attribute.
	 */
	public Integer getDataProtocol() {
		return service.getDataProtocol();
	}
	
	
	/**
	 * Sets the dataProtocol attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param dataProtocol the dataProtocol.
	 */
	public void setDataProtocol(Integer dataProtocol) {
		this.edited = true;
		service.setDataProtocol( dataProtocol );
	}
	
	/**
	 * Sets the datastoreOverride attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param datastoreOverride the datastoreOverride.
	 */
	public void setDatastoreOverride(String datastoreOverride) {
		this.edited = true;
		service.setDatastoreOverride( datastoreOverride );
	}
	

	/**
	 * Sets the status attribute for the generated 
	 * GatewayService model.
	 * 
	 * @param statusStr the statusStr to be set.
	 */
	public void setStatus(String statusStr) {
		this.edited = true;
		Integer status;
		// The match ignores case: "ENABLED" maps to 1 and every other string maps to 2.
		if ( statusStr.equalsIgnoreCase("ENABLED")) { //$NON-NLS-1$
			status = 1;
		} else {
			status = 2;
		}
		service.setStatus(status);
	}
	
	/**
	 * Returns the string value of the generated GatewayService model.
	 * 
	 * @return String the string value of the service.
	 */
	@Override
	public String toString() {
		return service.toString();
	}

	/**
	 * Returns the tranMsgController attribute for the generated 
	 * GatewayService model.
	 * 
	 * @return TransactionMessageController the tranMsgController attribute.
	 */
	public TransactionMessageController getTranMsgController() {
		return this.tranMsgController;
	}


	/**
	 * Finishing is possible only after at least one edit. It also requires a service name, a
	 * property profile name, at least one connection, and both input and output message names.
	 * Every check runs, and any single failure makes the result false.
	 */
	public boolean canFinish() {
		boolean retVal = true;
		if( !this.edited ) {
			retVal = false;
		} else {
			// Check for required fields
			String serviceName = service.getServiceName();
			if( serviceName == null || serviceName.isEmpty() ) {
				retVal = false;
			}
			String propertiesProfName = service.getServicePropertyName();
			if( propertiesProfName == null || propertiesProfName.isEmpty() ) {
				retVal = false;
			}
			@SuppressWarnings("unchecked")
			List<String> currList = service.getServiceConnections();
			if( currList.size() == 0 ) {
				retVal = false;
			}
			GatewayMetadataInterface inputInterface = service.getServiceInputInterface();
			if (inputInterface == null) {
				retVal = false;
			} else {
				String inputMsgName = inputInterface.getMetadataName();
				if( inputMsgName == null || inputMsgName.isEmpty() ) {
					retVal = false;
				}
			}
			GatewayMetadataInterface outputInterface = service.getServiceOutputInterface().get(0);
			if (outputInterface == null) {
				retVal = false;
			} else {
				String outputMsgName = outputInterface.getMetadataName();
				if( outputMsgName == null || outputMsgName.isEmpty() ) {
					retVal = false;
				}
			}
		}
		return retVal;
	}

	/**
	 * Only the input and output message name setters set this flag. It stays set until
	 * resetMessageEdited is called.
	 */
	public boolean isMessageEdited() {
		return this.messageEdited;
	}

	public void resetMessageEdited() {
		this.messageEdited = false;
	}
	
	public boolean isServiceEdited() {
		return this.edited;
	}
}
