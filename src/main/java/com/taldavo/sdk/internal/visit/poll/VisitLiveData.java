/*
 * Holds the latest visit; null means a failed poll or check.
 */
package com.taldavo.sdk.internal.visit.poll;

import androidx.lifecycle.MutableLiveData;

import com.taldavo.sdk.internal.entity.visit.VisitImpl;

public class VisitLiveData extends MutableLiveData<VisitImpl> {
}
