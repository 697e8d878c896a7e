/*
 * Holds one entry of a directory tree as a serializable record whose fields change only through
 * their setters. Text and numeric attributes start as null until set, while the limited, too-many
 * and show-check flags start as false. The parent code and is-parent values are only stored here;
 * any linking of entries into a tree is left to callers.
 */
package cn.cu.cloud.anylink.bean;

import java.io.Serializable;

/**
 * Every field is part of the serialized form, and with no serialVersionUID declared one is
 * computed from the class shape, so renaming or retyping a field breaks reading older serialized
 * entries.
 */
public class TreeData implements Serializable {
    private String id;
    private String parent_code;
    private String username;
    private String position_name;
    private String real_name;
    private String telephone;

    private String email;
    private String superior_name;
    /**
     * Numeric fields are Integer rather than int, so an unset value reads back as null and a
     * caller that unboxes it needs a null check first.
     */
    private Integer superior_id;
    private Integer type;
    private String organization_name;
    private Integer protocol;
    private Integer is_parent;
    private Integer sex;
    private Integer status;

    private String position_code;
    private String ip;
    private String mobile;
    private String encryption;
    private String organization_code;

    private String company_name;

    /**
     * Returns the boxed Boolean, which is false by default but becomes null after
     * setLimited(null), and unboxing it in an if test would then throw NullPointerException.
     */
    public Boolean isLimited() {
        return limited;
    }

    public void setLimited(Boolean limited) {
        this.limited = limited;
    }

    /**
     * Same as isLimited: false unless set, and null only if null is passed to the setter.
     */
    public Boolean isToo_many() {
        return too_many;
    }

    public void setToo_many(Boolean too_many) {
        this.too_many = too_many;
    }

    /**
     * Initialised to false so a fresh entry reads as neither limited nor too-many without any
     * setter call.
     */
    private Boolean limited = false;

    private Boolean too_many = false;

    public String getParent_code() {
        return parent_code;
    }

    public void setParent_code(String parent_code) {
        this.parent_code = parent_code;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getIs_parent() {
        return is_parent;
    }

    public void setIs_parent(Integer is_parent) {
        this.is_parent = is_parent;
    }

    public String getOrganization_code() {
        return organization_code;
    }

    public void setOrganization_code(String organization_code) {
        this.organization_code = organization_code;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getPosition_code() {
        return position_code;
    }

    public void setPosition_code(String position_code) {
        this.position_code = position_code;
    }

    public Integer getSex() {
        return sex;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getSuperior_name() {
        return superior_name;
    }

    public void setSuperior_name(String superior_name) {
        this.superior_name = superior_name;
    }

    public Integer getSuperior_id() {
        return superior_id;
    }

    public void setSuperior_id(Integer superior_id) {
        this.superior_id = superior_id;
    }

    public Integer getProtocol() {
        return protocol;
    }

    public void setProtocol(Integer protocol) {
        this.protocol = protocol;
    }

    private String level_code;
    private String level_name;

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getEncryption() {
        return encryption;
    }

    public void setEncryption(String encryption) {
        this.encryption = encryption;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLevel_code() {
        return level_code;
    }

    public void setLevel_code(String level_code) {
        this.level_code = level_code;
    }

    public String getCompany_code() {
        return company_code;
    }

    public void setCompany_code(String company_code) {
        this.company_code = company_code;
    }

    private String company_code;

    /**
     * The id is kept as text while superior_id is an Integer, so matching one entry's id against
     * another's superior id needs a conversion.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Primitive boolean, unlike limited and too_many, so it can never be null and reads false
     * until setShowCheck(true) is called.
     */
    private boolean isShowCheck = false;

    public boolean isShowCheck() {
        return isShowCheck;
    }

    /**
     * The setter drops the field's "is" prefix, the pairing the JavaBeans convention uses for a
     * boolean property named showCheck.
     */
    public void setShowCheck(boolean showCheck) {
        isShowCheck = showCheck;
    }


}
