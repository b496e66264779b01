package com.taldavo.sdk.entity.visit;

import com.taldavo.sdk.entity.SDKEntity;

/**
 * The detail of a visit report.
 */
public interface VisitReportDetail extends SDKEntity {
}
