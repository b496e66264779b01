/*
 * Holds visit search criteria as getter and setter pairs: a set of dispositions, a source id, a
 * local date range and a page size.
 */
package com.taldavo.sdk.entity.consumer;

import com.taldavo.sdk.entity.SDKEntity;
import com.taldavo.sdk.entity.SDKLocalDate;

import java.util.Set;

/**
 * The criteria of a search of the consumer's visits.
 */
public interface VisitSearchRequest extends SDKEntity {

    Set<String> getDispositions();

    SDKLocalDate getEndDate();

    /**
     * A boxed Integer, so null is a possible value.
     */
    Integer getPageSize();

    String getSourceId();

    SDKLocalDate getStartDate();

    void setDispositions(Set<String> dispositions);

    void setEndDate(SDKLocalDate endDate);

    void setPageSize(Integer pageSize);

    void setSourceId(String sourceId);

    void setStartDate(SDKLocalDate startDate);
}
