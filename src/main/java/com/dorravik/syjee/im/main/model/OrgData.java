/*
 * Describes one organization of the directory as parsed from JSON. It nests: org_dt holds further
 * OrgData objects, each with its own org_dt and members, so one reply can form a tree of any
 * depth. Every field starts null, and nothing here turns a missing list into an empty one.
 */
package com.dorravik.syjee.im.main.model;

import java.util.List;

/**
 * An organization of the directory (fastjson target). flag is "1" for a company and "2" for a
 * department; org_dt holds the sub-organizations and members the organization's members.
 */
public class OrgData {

    private String org_id;
    private String org_name;
    private String flag;
    private List<OrgData> org_dt;
    private List<Member> members;

    public OrgData() {
    }

    public String getOrg_id() {
        return org_id;
    }

    public void setOrg_id(String org_id) {
        this.org_id = org_id;
    }

    public String getOrg_name() {
        return org_name;
    }

    public void setOrg_name(String org_name) {
        this.org_name = org_name;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<OrgData> getOrg_dt() {
        return org_dt;
    }

    public void setOrg_dt(List<OrgData> org_dt) {
        this.org_dt = org_dt;
    }

    public List<Member> getMembers() {
        return members;
    }

    public void setMembers(List<Member> members) {
        this.members = members;
    }
}
