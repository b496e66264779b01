package com.taldavo.android.member.entities.engagement;

import com.taldavo.android.member.entities.AbsParcelableEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The {@link MedicalHistoryItem}s of one kind (conditions or allergies) the member reviews.
 */
public abstract class MedicalHistoryItems extends AbsParcelableEntity {

    private List<MedicalHistoryItem> items;

    protected MedicalHistoryItems(List<MedicalHistoryItem> items) {
        this.items = items;
    }

    protected List<MedicalHistoryItem> getItems() {
        return items;
    }

    /**
     * @return the term ids of the items the member selected
     */
    protected String[] getSelectedIds() {
        final List<String> ids = new ArrayList<>();
        // A null list gives an empty array rather than an exception.
        if (items != null) {
            for (MedicalHistoryItem item : items) {
                if (item.isSelected()) {
                    // Ids follow list order; a null term id is added as it is.
                    ids.add(item.getTermId());
                }
            }
        }
        return ids.toArray(new String[0]);
    }

    /**
     * @return true if the member changed an item
     */
    protected boolean hasModified() {
        // Stops at the first modified item; a null list counts as unchanged.
        if (items != null) {
            for (MedicalHistoryItem item : items) {
                if (item.isModified()) {
                    return true;
                }
            }
        }
        return false;
    }
}
