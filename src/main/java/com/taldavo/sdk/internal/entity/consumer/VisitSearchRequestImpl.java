/*
 * Holds the filters for a visit search: a disposition set, start and end dates, a source id and a
 * page size. Each filter is settable by callers and returned by a nullable getter. Gson
 * annotations map the filters to JSON keys, and the page size starts at 10.
 */
package com.taldavo.sdk.internal.entity.consumer;

import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.SDKLocalDate;
import com.taldavo.sdk.entity.consumer.VisitSearchRequest;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Set;

/**
 * Implementation of {@link VisitSearchRequest}.
 */
public class VisitSearchRequestImpl extends AbsSDKEntity implements VisitSearchRequest {
    
    public static final AbsParcelableEntity.EntityCreator<VisitSearchRequestImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(VisitSearchRequestImpl.class);
    
    /**
     * Carries no Gson annotations, unlike the request fields; its only use here is to seed the
     * starting value of pageSize.
     */
    private int defaultPageSize = 10;
    
    /**
     * Starts null, as do sourceId and both dates, until the matching setter is called or Gson
     * fills it.
     */
    @SerializedName("dispositions")
    @Expose
    private Set<String> dispositions;
    
    @SerializedName("endDate")
    @Expose
    private SDKLocalDate endDate;
    
    /**
     * Field initializers run in declaration order, so defaultPageSize is already 10 here and a new
     * request starts with pageSize 10. setPageSize(null) clears it, and getPageSize then returns
     * null.
     */
    @SerializedName("pageSize")
    @Expose
    private Integer pageSize = defaultPageSize;
    
    @SerializedName("sourceId")
    @Expose
    private String sourceId;
    
    @SerializedName("startDate")
    @Expose
    private SDKLocalDate startDate;
    
    @Nullable
    @Override
    public Set<String> getDispositions() {
        return dispositions;
    }
    
    @Nullable
    @Override
    public SDKLocalDate getEndDate() {
        return endDate;
    }
    
    @Nullable
    @Override
    public Integer getPageSize() {
        return pageSize;
    }
    
    @Nullable
    @Override
    public String getSourceId() {
        return sourceId;
    }
    
    @Nullable
    @Override
    public SDKLocalDate getStartDate() {
        return startDate;
    }
    
    @Override
    public void setDispositions(final Set<String> dispositions) {
        // Stores the caller's set itself, so later changes to that set show up in this request.
        this.dispositions = dispositions;
    }
    
    @Override
    public void setEndDate(final SDKLocalDate endDate) {
        // startDate and endDate are stored independently, with no check on their order.
        this.endDate = endDate;
    }
    
    @Override
    public void setPageSize(final Integer pageSize) {
        // Accepts any Integer, including null, zero or a negative number; no range check is made.
        this.pageSize = pageSize;
    }
    
    @Override
    public void setSourceId(final String sourceId) {
        this.sourceId = sourceId;
    }
    
    @Override
    public void setStartDate(final SDKLocalDate startDate) {
        this.startDate = startDate;
    }
}
