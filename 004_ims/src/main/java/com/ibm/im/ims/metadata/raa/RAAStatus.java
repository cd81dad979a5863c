package com.ibm.im.ims.metadata.raa;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The status that the asset analyzer server returns with a failed request: a code and its message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RAAStatus")
@XmlRootElement(name = "RAAStatus")
public class RAAStatus {

    @XmlAttribute(name = "code")
    protected Integer code;
    @XmlAttribute(name = "message")
    protected String message;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer value) {
        this.code = value;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String value) {
        this.message = value;
    }

}
