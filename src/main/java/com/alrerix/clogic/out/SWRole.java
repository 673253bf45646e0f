/*
 * Pairs a report type with a SWRoleEntity, and every getter except getReportType reads straight
 * from the entity.
 */
package com.alrerix.clogic.out;

import com.alrerix.sdk.entity.SWRoleEntity;

/**
 * A role report: 1 create, 2 login, 3 level up.
 */
public class SWRole {
    private final int reportType;
    private final SWRoleEntity entity;

    public SWRole(int reportType, SWRoleEntity entity) {
        // The type is stored as given; nothing here checks it against 1, 2 or 3.
        this.reportType = reportType;
        this.entity = entity;
    }

    public int getReportType() {
        return reportType;
    }

    public String getRoleId() {
        return entity.getRoleId();
    }

    public String getRoleName() {
        return entity.getRoleName();
    }

    public String getLevel() {
        return entity.getRoleLevel();
    }

    public String getServerId() {
        return entity.getServerId();
    }

    public String getServerName() {
        return entity.getServerName();
    }

    public String getVip() {
        return entity.getVipLevel();
    }
}
