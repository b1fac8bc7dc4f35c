/*
 * Holds one organization member from a server reply. Every field is a plain string with a getter
 * and a setter, and there is a public no-argument constructor, so fastjson can build the object by
 * matching JSON keys to the snake-case property names. OrgData keeps lists of these, one list for
 * each organization.
 */
package com.dorravik.syjee.im.main.model;

/**
 * A member of an organization, as the server's findOrgAllSelect reply gives it (fastjson target).
 */
public class Member {

    private String member_id;
    private String member_name;
    private String member_job;
    private String member_headerimage;
    /**
     * wy_account is stored and returned exactly as given; nothing here checks it or derives
     * anything from it.
     */
    private String wy_account;

    public Member() {
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_job() {
        return member_job;
    }

    public void setMember_job(String member_job) {
        this.member_job = member_job;
    }

    public String getMember_headerimage() {
        return member_headerimage;
    }

    public void setMember_headerimage(String member_headerimage) {
        this.member_headerimage = member_headerimage;
    }

    public String getWy_account() {
        return wy_account;
    }

    public void setWy_account(String wy_account) {
        this.wy_account = wy_account;
    }
}
