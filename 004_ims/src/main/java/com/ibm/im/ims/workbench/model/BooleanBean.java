package com.ibm.im.ims.workbench.model;

/**
 * The BooleanBean class has one member variable, a boolean
 * It provides convenience support for databinding when a boolean
 * value needs to be bound to. The databinding framework only
 * supports binding to java beans.
 *
 */
public class BooleanBean {
    
    /**
     * Public field of the only value this bean carries for data binding.
     */
    public boolean myBool;

}
