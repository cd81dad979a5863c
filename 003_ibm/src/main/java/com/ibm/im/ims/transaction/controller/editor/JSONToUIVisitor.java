/*
 * Walks a message definition in step with a JSON value tree of nested HashMaps, Lists and Strings,
 * and with a parallel message interface. Along the way it adds JsonFieldNode children to a
 * JsonMessageNode for included leaf fields and for every leaf array element. Start callbacks push
 * entries on several per-level stacks, which the matching end callbacks pop: field index, parent
 * interface field, path element, composite map, redefines group size and previous field. JSON
 * groups and arrays are created, padded or trimmed in place to fit the definition, and excluded
 * leaves are removed from their map. A running byte offset is kept, with redefining fields
 * overlaying the storage of the field before them.
 */
package com.ibm.im.ims.transaction.controller.editor;

import com.ibm.im.ims.metadata.message.overlay.InterfaceFieldType;
import com.ibm.im.ims.metadata.message.overlay.MessageInterfaceType;
import com.ibm.im.ims.metadata.message.overlay.ServiceInterfaceSegmentType;
import com.ibm.im.ims.metadata.message.overlay.YesnoType;
import com.ibm.im.ims.metadata.transaction.ApplicationDatatypeType;
import com.ibm.im.ims.metadata.transaction.FieldType;
import com.ibm.im.ims.metadata.transaction.MessageType;
import com.ibm.im.ims.metadata.transaction.SegmentType;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonFieldNode;
import com.ibm.im.ims.workbench.transaction.testcase.model.JsonMessageNode;
import com.ibm.im.ims.cam.walkers.util.FieldPath;
import com.ibm.ims.transaction.messages.walkers.JSONConversionVisitor;
import com.ibm.ims.transaction.messages.walkers.MessageWalker;
import com.ibm.ims.transaction.messages.walkers.MessageWalkerException;
import com.ibm.ims.transaction.tools.TransactionToolsLogger;
import com.ibm.ims.transaction.tools.messages.MessageBundles;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

/**
 * The Class JSONToUIVisitor.
 */
public class JSONToUIVisitor extends JSONConversionVisitor {

    /** The Constant COPYRIGHT. */
    public static final String COPYRIGHT =
        "Licensed Material - Property of IBM. 5655-TDA (C) Copyright IBM Corp."
                + " 2010, 2014. All Rights Reserved. US Government Users Restricted Rights "
                + "- Use, duplication or disclosure restricted by GSA ADP Schedule "
                + "Contract with IBM Corp.";

    /** The Constant logger. */
    private static final TransactionToolsLogger logger = new TransactionToolsLogger();

    /** The root composite node. */
    private HashMap<String, Object> rootCompositeNode;

    /** The curr composite node. */
    private HashMap<String, Object> currCompositeNode;

    /** The curr composite node list. */
    private List<HashMap<String, Object>> currCompositeNodeList;

    /** The composite node stack. */
    private Stack<HashMap<String, Object>> compositeNodeStack;

    /** The message. */
    private MessageType message;

    /** The prev field stack. */
    private Stack<FieldType> prevFieldStack;

    /** The redefines group field max size stack. */
    private Stack<Integer> redefinesGroupFieldMaxSizeStack;

    /** The field path to field type. */
    private HashMap<String, FieldType> fieldPathToFieldType;

    /** The node to node list. */
    private HashMap<Object, List<?>> nodeToNodeList;

    /** The msg node. */
    private JsonMessageNode msgNode;

    /** The path element stack. */
    private Stack<FieldPathElement> pathElementStack;

    /** The byte offset. */
    int byteOffset;

    /** The segment start ofs. */
    int segmentStartOfs;

    /** The segment end ofs. */
    int segmentEndOfs;

    /** The segment count. */
    int segmentCount;

    /** The curr parent interface field. */
    private InterfaceFieldType currParentInterfaceField;

    /** The parent interface field stack. */
    private Stack<InterfaceFieldType> parentInterfaceFieldStack;

    /** The interface field ix stack. */
    private Stack<Integer> interfaceFieldIxStack = new Stack<Integer>();

    /** The msg interface. */
    private MessageInterfaceType msgInterface;

    /** The curr interface segment. */
    private ServiceInterfaceSegmentType currInterfaceSegment;

    /** The segment ix. */
    private int segmentIx = -1;

    /**
     * Instantiates a new jSON to ui visitor.
     *
     * @param rootCompNode
     *            the root comp node
     * @param msgInterface
     *            the msg interface
     * @param msgNode
     *            the msg node
     * @throws MessageWalkerException
     *             the message walker exception
     */
    public JSONToUIVisitor(final HashMap<String, Object> rootCompNode, final MessageInterfaceType msgInterface,
            final JsonMessageNode msgNode) throws MessageWalkerException {
        // The root map is kept, not copied: composites, arrays and removals made during the walk
        // change the caller's JSON tree itself.
        super();
        this.rootCompositeNode = rootCompNode;
        this.compositeNodeStack = new Stack<HashMap<String, Object>>();
        this.redefinesGroupFieldMaxSizeStack = new Stack<Integer>();
        this.prevFieldStack = new Stack<FieldType>();
        this.msgInterface = msgInterface;
        this.fieldPathToFieldType = new HashMap<String, FieldType>();
        this.nodeToNodeList = new HashMap<Object, List<?>>();
        this.parentInterfaceFieldStack = new Stack<InterfaceFieldType>();
        this.pathElementStack = new Stack<FieldPathElement>();
        this.msgNode = msgNode;

    }

    /**
     * Always returns true; the composite array callbacks below receive one element index per call.
     */
    public boolean isExpandArrays() {
        return true;
    }

    /**
     * Resets the per-message walk state. The current composite returns to the JSON root, and the
     * byte offset returns to zero, so the offset then accumulates across all segments of this
     * message.
     */
    public Object startOfMessageType(MessageType message, Object state) throws MessageWalkerException {
        this.message = message;
        currCompositeNode = rootCompositeNode;
        segmentCount = message.getSegment().size();
        byteOffset = 0;
        // Drops any field index levels left on the stack so the first segment starts from an empty
        // stack.
        interfaceFieldIxStack.clear();


        return state;
    }

    /**
     * Opens the segment level: it pushes the bottom entries of the redefines and previous-field
     * stacks and picks the interface segment that matches this segment by position.
     */
    public Object startOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {
        // Both offsets start at the current byte offset; fields then advance only the end offset.
        segmentStartOfs = byteOffset;
        segmentEndOfs = byteOffset;
        // A group size of 0 means no redefines group is open at this level, and a null previous
        // field means no sibling has been seen yet.
        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);
        fieldPathToFieldType.clear();
        nodeToNodeList.clear();

        // segmentIx starts at -1, so the first segment maps to interface segment 0. The interface
        // needs at least as many segments as the message, or the get throws
        // IndexOutOfBoundsException.
        segmentIx++;
        currInterfaceSegment = msgInterface.getSegment().get(segmentIx);

        // Starting the counter at -1 makes the first field's pre-increment land on index 0.
        interfaceFieldIxStack.push(-1);

        return state;
    }

    /**
     * Handles one scalar leaf. It advances the field index, finds the matching interface field,
     * moves the byte offset, and then either adds a UI node or drops the value from the JSON map.
     */
    @SuppressWarnings("unchecked")
    public Object leafField(final FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            final boolean redefines, Object state) throws MessageWalkerException {

        // The top of the index stack counts fields at the current nesting level. Because Integer
        // is immutable, the incremented value must be written back with set.
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        InterfaceFieldType currInterfaceField = null;

        // With no open composite the index refers to the segment's top-level interface fields;
        // otherwise it refers to the children of the innermost open composite's interface field.
        if (parentInterfaceFieldStack.size() == 0) {
            currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
        }

        // Keeps the offset at the start of the group plus the size of its largest member. Example:
        // a 10-byte field ends at offset 20. A 6-byte redefine gives 20-10+10 = 20. A following
        // 14-byte redefine gives 20-10+14 = 24.
        if (redefines) {
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
            // A size of 0 means this is the first redefine after a plain field, so the group
            // starts at the size of that previous sibling.
            if (redefinesGroupFieldMaxSize == 0) {
                FieldType prevFld = prevFieldStack.peek();
                redefinesGroupFieldMaxSize = prevFld.getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
                        redefinesGroupFieldMaxSize);
            }
            byteOffset -= redefinesGroupFieldMaxSize;
            segmentEndOfs -= redefinesGroupFieldMaxSize;

            if (currFieldSize > redefinesGroupFieldMaxSize) {
                redefinesGroupFieldMaxSize = currFieldSize;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
                        redefinesGroupFieldMaxSize);
            }

            byteOffset += redefinesGroupFieldMaxSize;
            segmentEndOfs += redefinesGroupFieldMaxSize;

        } else {
            // A plain field closes any redefines group at this level and simply adds its own
            // bytes.
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);
            Integer fieldBytes = field.getBytes();
            byteOffset += fieldBytes;
            segmentEndOfs += fieldBytes;
        }

        // For a field C under group A and element 2 of array B, this yields "A.B[2].C".
        String fullPathString = createFullPathString();
        fullPathString = fullPathString + field.getName();

        // Holds only the enclosing indexes, such as "[2]" for the path above, and is empty outside
        // any array element.
        String arrayIxString = createArrayIxString();

        // The interface field is linked to its message field whether or not it is included.
        currInterfaceField.setAssociatedFieldType(field);

        // The node is given the current JSON map, so it is bound to the map that holds this
        // field's value.
        if (currInterfaceField.getIncluded() == YesnoType.Y) {
            JsonFieldNode newFieldNode = new JsonFieldNode(currInterfaceField, msgNode, currCompositeNode, fullPathString);

            if (!arrayIxString.isEmpty()) {
                newFieldNode.setArrayIxStr(arrayIxString);
            }

            msgNode.addChild(newFieldNode);
        } else {
            // An excluded field gets no UI node, and any value it had is removed from the current
            // JSON map.
            currCompositeNode.remove(field.getName());
        }

        // Records this leaf as the previous sibling, whose size a following redefine at this level
        // starts from.
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        return state;
    }

    /**
     * Creates the full path string.
     *
     * @return the string
     */
    private String createFullPathString() {
        // Each open composite adds "name." or "name[n].", with the stored 0-based index printed
        // 1-based. Example: elements {ORDER, null} and {LINE, 1} give "ORDER.LINE[2].".
        String fullPathString = "";

        for (int i = 0; i < pathElementStack.size(); i++) {
            FieldPathElement currPathElem = pathElementStack.get(i);
            fullPathString = fullPathString + currPathElem.fieldName;
            if (currPathElem.arrayIndex != null) {
                fullPathString = fullPathString + "[" + (currPathElem.arrayIndex + 1) + "]";
            }
            fullPathString = fullPathString + ".";
        }

        return fullPathString;
    }

    /**
     * Creates the array ix string.
     *
     * @return the string
     */
    private String createArrayIxString() {
        // Walks the same path stack but keeps only the indexes, printed 1-based. The path above
        // gives "[2]"; a path with no array elements gives "".
        String arrayIxString = "";

        for (int i = 0; i < pathElementStack.size(); i++) {
            FieldPathElement currPathElem = pathElementStack.get(i);

            if (currPathElem.arrayIndex != null) {
                arrayIxString = arrayIxString + "[" + (currPathElem.arrayIndex + 1) + "]";
            }
        }

        return arrayIxString;
    }

    /**
     * Handles a repeated scalar field. The list is sized to the occurrence count, one node is
     * added per element, and the byte offset advances by the whole row.
     */
    @SuppressWarnings("unchecked")
    public Object leafArrayField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents, boolean redefines,
            Object state) throws MessageWalkerException {

        // The counter still advances although no interface field is read here, so later siblings
        // stay aligned with their interface fields.
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        Object leafArrayNode = null;
        // The JSON value is looked up under the key given by the top of the field path.
        leafArrayNode = currCompositeNode.get(fieldPath.peek());

        // The occurrence count, fixed or variable, is read from the parent field, which carries
        // the array definition.
        FieldType parentField = fieldParents.peek();
        int maxOccurs = 0;

        if (MessageWalker.isVariableLengthArray(parentField)) {
            // This is an unbounded array, so get the actual count of the array.
            maxOccurs = getVariableArrayOccurrenceCount(parentField);
        } else {
            // Even if this is empty or null, put it in the tree always.
            maxOccurs = parentField.getMaxOccurs();
        }

        // When the JSON has no value here, this fresh list only decides how many nodes are made;
        // it is not put into the map.
        List<String> leafArrayList = new ArrayList<String>();

        if (leafArrayNode != null) {
            // A present value must be a list; any other value raises MW0010E, which is logged and
            // thrown with the field path and message name.
            if (!(leafArrayNode instanceof List<?>)) {
                MessageWalkerException walkerException =
                        MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0010E))
                                .messageCode(MessageBundles.MW.MW0010E)
                                .args(new Object[] { fieldPath.getValue(), message.getName() }).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }

            List<?> list = (List<?>) leafArrayNode;
            // Only the first element's type is checked, and an empty list is accepted.
            if (!(list.isEmpty()) && !(list.get(0) instanceof String)) {
                MessageWalkerException walkerException =
                        MessageWalkerException.builder().message(MessageBundles.getMessage(MessageBundles.MW.MW0010E))
                                .messageCode(MessageBundles.MW.MW0010E)
                                .args(new Object[] { fieldPath.getValue(), message.getName() }).build();

                logger.error(walkerException.getMessage());
                throw walkerException;
            }

            // This is the list inside the JSON map, so the padding and trimming below change the
            // JSON itself.
            leafArrayList = (List<String>) list;
        }

        // The row size covers all occurrences; for example, 4-byte cells with 5 occurrences make a
        // 20-byte row. The remainder tracks row bytes the offset has not yet advanced over.
        int currFieldCellSize = field.getBytes();
        int currFieldRowSize = currFieldCellSize * maxOccurs;
        int currFieldRowRemain = 0;

        // This follows the same overlay steps as leafField, but uses the whole row size. Example:
        // group size 30 with a 20-byte row: the offset drops by 30, the cells add 20, and the
        // remaining 10 are added after the loop, for a net change of zero.
        if (redefines) {
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
            if (redefinesGroupFieldMaxSize == 0) {
                FieldType prevFld = prevFieldStack.peek();
                redefinesGroupFieldMaxSize = prevFld.getBytes();
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
                        redefinesGroupFieldMaxSize);
            }
            byteOffset -= redefinesGroupFieldMaxSize;
            segmentEndOfs -= redefinesGroupFieldMaxSize;

            if (currFieldRowSize > redefinesGroupFieldMaxSize) {
                redefinesGroupFieldMaxSize = currFieldRowSize;
                redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1,
                        redefinesGroupFieldMaxSize);
            }

            currFieldRowRemain = redefinesGroupFieldMaxSize;

        } else {
            redefinesGroupFieldMaxSizeStack.set(redefinesGroupFieldMaxSizeStack.size() - 1, 0);

            // Without a redefine, the cells consume the full row, so the remainder ends at zero.
            currFieldRowRemain = currFieldRowSize;
        }

        // The list is made exactly maxOccurs long. With 2 JSON values and maxOccurs 5, three empty
        // strings are appended; with 7 values, the last two are removed. A count of 0 empties the
        // list.
        int currListSize = leafArrayList.size();
        int intendedListSize = maxOccurs;
        int adjustmentSize = (intendedListSize - currListSize);

        if (adjustmentSize > 0) {
            for (int i = 0; i < adjustmentSize; i++) {
                leafArrayList.add(new String(""));
            }
        } else if (adjustmentSize < 0) {
            for (int i = adjustmentSize; i < 0; i++) {
                leafArrayList.remove(leafArrayList.size() - 1);
            }
        }

        // Each element advances the offset by one cell and gets its own UI node.
        for (int index = 0; index < leafArrayList.size(); index++) {
            byteOffset += currFieldCellSize;
            segmentEndOfs += currFieldCellSize;

            currFieldRowRemain -= currFieldCellSize;

            String fullPathString = createFullPathString();
            fullPathString = fullPathString + field.getName();

            String arrayIxString = createArrayIxString();

            // Array elements are not matched to interface fields. Each one gets a new
            // InterfaceFieldType and FieldType, named after the parent array and copying the
            // leaf's datatype and size, and no included check applies.
            InterfaceFieldType currInterfaceField = new InterfaceFieldType();

            FieldType leafArrayFieldType = new FieldType();
            leafArrayFieldType.setName(parentField.getName());

            ApplicationDatatypeType appDatatype = new ApplicationDatatypeType();
            appDatatype.setDatatype(field.getApplicationDatatype().getDatatype());
            leafArrayFieldType.setApplicationDatatype(appDatatype);
            leafArrayFieldType.setBytes(field.getBytes());

            currInterfaceField.setAssociatedFieldType(leafArrayFieldType);

            JsonFieldNode newFieldNode = new JsonFieldNode(currInterfaceField, msgNode, currCompositeNode, fullPathString);

            // The leaf array index is the element's 0-based position in the JSON list.
            newFieldNode.setLeafArrayIx(index);

            // The element's own index is shown 1-based after the enclosing indexes; element 0
            // inside "[2]" shows as "[2][1]".
            int displayIx = index + 1;
            newFieldNode.setArrayIxStr(arrayIxString + "[" + displayIx + "]");

            msgNode.addChild(newFieldNode);
        }

        // This adds whatever part of the row or redefines group the cells did not cover; it is
        // zero unless a redefine widened the group.
        byteOffset += currFieldRowRemain;
        segmentEndOfs += currFieldRowRemain;
        currFieldRowRemain = 0;

        // Records the array as the previous sibling for a following redefine.
        prevFieldStack.set(prevFieldStack.size() - 1, field);

        return state;
    }

    /**
     * Opens a group. It takes the next interface field as the new parent, pushes a path element
     * without an index, moves into the group's JSON map, and opens a new stack level for the
     * group's children.
     */
    @SuppressWarnings("unchecked")
    public Object startOfCompositeField(final FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            final boolean redefines, Object state) throws MessageWalkerException {

        // The index advances at the enclosing level, before the child level is pushed.
        Integer fieldIx = interfaceFieldIxStack.peek();
        fieldIx++;
        interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);

        InterfaceFieldType currInterfaceField = null;

        if (parentInterfaceFieldStack.size() == 0) {
            currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
        } else {
            currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
        }

        // Child fields of this group are looked up by index in this interface field's children.
        parentInterfaceFieldStack.push(currInterfaceField);
        currParentInterfaceField = currInterfaceField;

        // This starts the children's own counter at -1.
        interfaceFieldIxStack.push(-1);

        currInterfaceField.setAssociatedFieldType(field);

        FieldPathElement newPathElement = new FieldPathElement();
        newPathElement.fieldName = field.getName();
        newPathElement.arrayIndex = null;
        pathElementStack.push(newPathElement);

        Object compositeNode = currCompositeNode.get(field.getName());

        // A present value that is not a map disagrees with the group definition, and MW0007E is
        // thrown with the field path and message name.
        if (compositeNode != null && !(compositeNode instanceof HashMap<?, ?>)) {
            MessageWalkerException walkerException = MessageWalkerException.builder()
                    .messageCode(MessageBundles.MW.MW0007E)
                    .message(MessageBundles.getMessage(MessageBundles.MW.MW0007E))
                    .args(new Object[] { fieldPath.getValue(), message.getName() }).build();

            throw walkerException;
        }

        // An existing map is reused; a missing one is created and inserted, so the JSON gains the
        // group and children always have a map to read and change.
        if (compositeNode != null) {

            currCompositeNode = (HashMap<String, Object>) compositeNode;

        } else {
            HashMap<String, Object> newComposite = new HashMap<String, Object>();
            currCompositeNode.put(field.getName(), newComposite);
            currCompositeNode = newComposite;
        }

        // Pushed so the end callback can restore the enclosing map when the group closes.
        compositeNodeStack.push(currCompositeNode);

        // The enclosing level's position is captured before the new level is pushed, so the
        // redefines steps below act on the level that holds this group.
        int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;

        redefinesGroupFieldMaxSizeStack.push(0);
        prevFieldStack.push(null);

        // Position 0 is the segment level; the redefines adjustment is applied at every enclosing
        // level, including the segment level.
        if (redefines) {
            // Only the drop and the widening happen here; the children then add their bytes, and
            // endOfCompositeField adds any shortfall. Example: a 12-byte field ends at 22 and an
            // 8-byte group redefines it: 22-12 = 10, the children reach 18, and the end adds 4,
            // giving 22.
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize =
                    redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
            if (redefinesGroupFieldMaxSize == 0) {
                FieldType prevFld = prevFieldStack.elementAt(compositeFieldStackPos);
                redefinesGroupFieldMaxSize = prevFld.getBytes();
                redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
            }
            byteOffset -= redefinesGroupFieldMaxSize;
            segmentEndOfs -= redefinesGroupFieldMaxSize;

            if (currFieldSize > redefinesGroupFieldMaxSize) {
                redefinesGroupFieldMaxSize = currFieldSize;
                redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
            }
        } else {
            // A plain group closes any redefines group at the enclosing level.
            redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
        }

        // The group becomes the previous sibling at the enclosing level, so a following redefine
        // starts from its size.
        prevFieldStack.set(compositeFieldStackPos, field);

        return state;
    }

    /**
     * Called once per element index. It makes sure the JSON list exists and has the intended
     * length, checks the element and the index, moves into the element's map, and opens a new
     * level for that element.
     */
    @SuppressWarnings("unchecked")
    public Object startOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

        // A missing array is created as an empty list and put into the JSON map.
        Object compositeNode = currCompositeNode.get(field.getName());

        if (compositeNode == null) {
            compositeNode = new ArrayList<HashMap<String, Object>>();
            currCompositeNode.put(field.getName(), compositeNode);
        }

        if ((compositeNode instanceof List<?>)) {

            currCompositeNodeList = (List<HashMap<String, Object>>) compositeNode;

            int currListSize = currCompositeNodeList.size();
            int intendedListSize;

            // Fixed arrays use maxOccurs; others use the count found by
            // getVariableArrayOccurrenceCount. The resize runs on every element's call, and after
            // the first call it changes nothing unless that count differs.
            if (MessageWalker.isFixedLengthArrayField(field)) {
                intendedListSize = field.getMaxOccurs();
            } else {
                intendedListSize = getVariableArrayOccurrenceCount(field);
            }

            int adjustmentSize = (intendedListSize - currListSize);

            // Missing elements are appended as empty maps, and extra elements are removed from the
            // end. For example, 1 JSON element with an intended size of 3 gets two empty maps
            // added.
            if (adjustmentSize > 0) {
                for (int i = 0; i < adjustmentSize; i++) {
                    currCompositeNodeList.add(new HashMap<String, Object>());
                }
            } else if (adjustmentSize < 0) {
                for (int i = adjustmentSize; i < 0; i++) {
                    currCompositeNodeList.remove(currCompositeNodeList.size() - 1);
                }
            }

            // Padded elements are always maps, so this check can only fail on an element that came
            // from the JSON; it then throws MW0008E.
            if (compositeNode instanceof List<?> && ((List<?>) compositeNode).size() > index) {
                if (!(((List<?>) compositeNode).get(index) instanceof HashMap<?, ?>)) {
                    MessageWalkerException walkerException = MessageWalkerException.builder()
                            .messageCode(MessageBundles.MW.MW0008E)
                            .message(MessageBundles.getMessage(MessageBundles.MW.MW0008E))
                            .args(new Object[] { fieldPath.getValue(), message.getName() }).build();

                    logger.error(walkerException.getMessage());
                    throw walkerException;

                }
            }

            int maxOccurs = field.getMaxOccurs();

            // With maxOccurs 3, index 3 gives 4 > 3 and throws MW0012E, which is given the
            // maxOccurs value.
            if ((index + 1) > maxOccurs) {
                MessageWalkerException walkerException = MessageWalkerException.builder()
                        .messageCode(MessageBundles.MW.MW0012E)
                        .message(MessageBundles.getMessage(MessageBundles.MW.MW0012E))
                        .args(new Object[] { maxOccurs, fieldPath.getValue(), message.getName() }).build();
                logger.error(walkerException.getMessage());
                throw walkerException;
            }

            // This moves into the element's map and pushes it, so the element's children read and
            // write that element.
            if (currCompositeNodeList.size() > index && ((List<?>) compositeNode).get(index) instanceof HashMap<?, ?>) {
                currCompositeNode = currCompositeNodeList.get(index);

                compositeNodeStack.push(currCompositeNode);
            }

            int compositeFieldStackPos = redefinesGroupFieldMaxSizeStack.size() - 1;

            // After the first element's call, the enclosing level still holds this same field (it
            // is recorded below, and the end callback pops only the child level), so the index
            // advances only on the first element's call.
            FieldType prevField = prevFieldStack.elementAt(compositeFieldStackPos);

            Integer fieldIx = interfaceFieldIxStack.peek();

            // Every element of the same array shares one interface field.
            if (prevField != field) {
                fieldIx++;
                interfaceFieldIxStack.set(interfaceFieldIxStack.size() - 1, fieldIx);
            }

            InterfaceFieldType currInterfaceField = null;

            if (parentInterfaceFieldStack.size() == 0) {
                currInterfaceField = currInterfaceSegment.getInterfaceField().get(fieldIx);
            } else {
                currInterfaceField = currParentInterfaceField.getField().get(fieldIx);
            }

            // These are pushed per element, so each element's children restart at index 0 of the
            // same interface field's children.
            parentInterfaceFieldStack.push(currInterfaceField);
            currParentInterfaceField = currInterfaceField;

            interfaceFieldIxStack.push(-1);

            redefinesGroupFieldMaxSizeStack.push(0);
            prevFieldStack.push(null);

            FieldPathElement newPathElement = new FieldPathElement();
            newPathElement.fieldName = field.getName();
            // The 0-based element index is stored; the path builders print it 1-based.
            newPathElement.arrayIndex = index;

            if (index == 0) {
                pathElementStack.push(newPathElement);
            } else {
                pathElementStack.push(newPathElement);
            }

            // These are the same overlay steps as in startOfCompositeField, applied at the
            // enclosing level, and they run on each element's call.
            if (redefines) {
                int currFieldSize = field.getBytes();
                int redefinesGroupFieldMaxSize =
                        redefinesGroupFieldMaxSizeStack.elementAt(compositeFieldStackPos).intValue();
                if (redefinesGroupFieldMaxSize == 0) {
                    FieldType prevFld = prevFieldStack.elementAt(compositeFieldStackPos);
                    redefinesGroupFieldMaxSize = prevFld.getBytes();
                    redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
                }
                byteOffset -= redefinesGroupFieldMaxSize;
                segmentEndOfs -= redefinesGroupFieldMaxSize;

                if (currFieldSize > redefinesGroupFieldMaxSize) {
                    redefinesGroupFieldMaxSize = currFieldSize;
                    redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, redefinesGroupFieldMaxSize);
                }

            } else {
                redefinesGroupFieldMaxSizeStack.set(compositeFieldStackPos, 0);
            }

            // Recording the array here is what makes the next element's call skip the index
            // advance.
            prevFieldStack.set(compositeFieldStackPos, field);

            return state;
        }

        // Reached only when the value under this name is not a list; MW0008E is logged and thrown.
        MessageWalkerException walkerException = MessageWalkerException.builder()
                .messageCode(MessageBundles.MW.MW0008E)
                .message(MessageBundles.getMessage(MessageBundles.MW.MW0008E))
                .args(new Object[] { fieldPath.getValue(), message.getName() }).build();
        logger.error(walkerException.getMessage());
        throw walkerException;
    }

    /**
     * Closes a group. It pops the entries startOfCompositeField pushed, pads the offset for a
     * redefining group, and restores the enclosing JSON map.
     */
    public Object endOfCompositeField(FieldType field, FieldPath fieldPath, Stack<FieldType> fieldParents,
            boolean redefines, Object state) throws MessageWalkerException {

        // A null parent means the walk is back at segment level, where leaf lookups use the
        // segment's interface fields.
        parentInterfaceFieldStack.pop();

        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        pathElementStack.pop();

        compositeNodeStack.pop();

        // The child level must be popped first, so that peek then reads the enclosing level's
        // group size.
        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        // If the group is smaller than the redefines group it overlays, the offset moves on by the
        // shortfall; for example, a group size of 12 and a field size of 8 add 4. A larger group
        // adds nothing.
        if (redefines) {
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
            int difference = 0;

            if (currFieldSize < redefinesGroupFieldMaxSize) {
                difference = redefinesGroupFieldMaxSize - currFieldSize;
            }

            byteOffset += difference;
            segmentEndOfs += difference;
        }

        // An empty stack means the group sat directly in the segment, so the root map becomes
        // current again.
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();
        } else {
            currCompositeNode = rootCompositeNode;
        }

        return state;
    }

    /**
     * Closes one array element. It pops the same levels as endOfCompositeField, then removes the
     * array from the enclosing map when every element map is empty.
     */
    @SuppressWarnings("unchecked")
    public Object endOfCompositeArrayField(FieldType field, FieldPath fieldPath, int index,
            Stack<FieldType> fieldParents, boolean redefines, Object state) throws MessageWalkerException {

        parentInterfaceFieldStack.pop();

        if (!parentInterfaceFieldStack.isEmpty()) {
            currParentInterfaceField = parentInterfaceFieldStack.peek();
        } else {
            currParentInterfaceField = null;
        }

        interfaceFieldIxStack.pop();

        pathElementStack.pop();

        compositeNodeStack.pop();

        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();
        // The list reference is cleared; the next array element's call sets it again.
        currCompositeNodeList = null;

        if (redefines) {
            int currFieldSize = field.getBytes();
            int redefinesGroupFieldMaxSize = redefinesGroupFieldMaxSizeStack.peek().intValue();
            int difference = 0;

            if (currFieldSize < redefinesGroupFieldMaxSize) {
                difference = redefinesGroupFieldMaxSize - currFieldSize;
            }

            byteOffset += difference;
            segmentEndOfs += difference;
        }

        // The list is looked up by name in the map that was restored, so it is the list
        // startOfCompositeArrayField resized.
        if (!compositeNodeStack.isEmpty()) {
            currCompositeNode = compositeNodeStack.peek();

            List<HashMap<String, Object>> compositeList =
                    (List<HashMap<String, Object>>) currCompositeNode.get(field.getName());

            // The flag is set by the first element map holding any key. For example, three padded
            // elements whose children were all excluded stay empty, so the flag stays false.
            boolean atLeastOnChildFieldExists = false;

            for (int i = 0; i < compositeList.size(); i++) {
                HashMap<String, Object> currArrayElementComposite = compositeList.get(i);

                if (currArrayElementComposite.size() > 0) {
                    atLeastOnChildFieldExists = true;
                    break;
                }
            }

            if (!atLeastOnChildFieldExists) {
                // No element of the array holds any field, so the empty array
                // is removed from the composite.
                currCompositeNode.remove(field.getName());
            }

        } else {
            // For an array directly in the segment, the root becomes current and no empty-array
            // check is made.
            currCompositeNode = rootCompositeNode;
            return state;
        }

        return state;
    }

    /**
     * Pops the segment level pushed in startOfSegmentType. The byte offset is kept, so the next
     * segment's offsets start where this one ended.
     */
    public Object endOfSegmentType(SegmentType segment, Object state) throws MessageWalkerException {

        interfaceFieldIxStack.pop();

        segmentStartOfs = byteOffset;
        segmentEndOfs = byteOffset;

        redefinesGroupFieldMaxSizeStack.pop();
        prevFieldStack.pop();

        return state;
    }

    /**
     * The parent interface field is cleared so no group from this message stays current.
     */
    public Object endOfMessageType(MessageType message, Object state) throws MessageWalkerException {

        currParentInterfaceField = null;

        return state;
    }

    /**
     * Gets the byte buffer offset.
     *
     * @return the byte buffer offset
     */
    public Integer getByteBufferOffset() {
        // The offset counts the bytes of every segment walked so far in the current message, since
        // it is only reset when a message starts.
        return byteOffset;
    }

    /**
     * Gets the variable array occurrence count.
     *
     * @param field
     *            the field
     * @return the variable array occurrence count
     * @throws MessageWalkerException
     *             the message walker exception
     */
    public int getVariableArrayOccurrenceCount(FieldType field) throws MessageWalkerException {
        // The dependent-count path names a JSON value, relative to the root map, that holds the
        // occurrence count as a string.
        String dependsOnPath = field.getDependsOnPath();

        // With no dependent path the count is 0, so the array is padded or trimmed to no elements.
        if (dependsOnPath == null || dependsOnPath.isEmpty()) {
            return 0;
        } else {
            int count = 0;
            boolean countFound = false;
            Object currNode = rootCompositeNode;

            // The walk descends through maps by each dotted segment. A missing key leaves null for
            // the rest of the walk, and once a list is reached, the remaining segments are skipped
            // and the list stays as the result.
            for (String segment : dependsOnPath.split("\\.")) {
                if (currNode instanceof HashMap<?, ?>) {
                    currNode = ((HashMap<String, Object>) currNode).get(segment);
                } else if (currNode instanceof List<?>) {
                    continue;
                }

            }

            // Only a String that parses as an int gives a count; "3" gives 3, while a non-numeric
            // string, a list or null falls through to the fallback below.
            if (currNode instanceof String) {
                String strCount = (String) currNode;
                try {
                    count = Integer.parseInt(strCount);
                    countFound = true;
                } catch (NumberFormatException nfe) {
                }
            }

            // Without a usable count field, fall back to the size of the array in the JSON.
            if (!countFound) {
                currNode = rootCompositeNode;

                // The array's own path is walked from the root through maps; a list reached on the
                // way stays as the result.
                for (String segment : field.getPath().split("\\.")) {
                    if (currNode instanceof HashMap<?, ?>) {
                        currNode = ((HashMap<String, Object>) currNode).get(segment);
                    }
                }

                if (currNode instanceof List<?>) {
                    if (!((List<?>) currNode).isEmpty()) {
                        List<?> currNodeList = (List<?>) currNode;

                        // For a leaf array under an array of composites, the count is the largest
                        // list of this field's name among the element maps; lists of sizes 2 and 4
                        // give 4. Otherwise the count is the list's own size.
                        if (MessageWalker.isLeafArrayField(field) && currNodeList.get(0) instanceof HashMap<?, ?>) {
                            List<HashMap<String, Object>> compositeList = (List<HashMap<String, Object>>) currNodeList;

                            for (HashMap<String, Object> node : compositeList) {
                                Object array = node.get(field.getName());
                                if (array instanceof List<?>) {
                                    count = Math.max(count, ((List<?>) array).size());
                                }
                            }
                        } else {
                            count = ((List<?>) currNode).size();
                        }
                    }
                }
            }

            // The count stays 0 when the path ends at an empty list, a missing value or anything
            // that is not a list.
            return count;
        }
    }
}
