package com.taldavo.sdk.internal.entity.consumer;

import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.consumer.DependentUpdate;
import com.taldavo.sdk.internal.entity.AbsParcelableEntity;

import java.util.Set;

/**
 * Implementation of {@link DependentUpdate}.
 */
public class DependentUpdateImpl extends BaseConsumerUpdateImpl implements DependentUpdate {

    public static final AbsParcelableEntity.EntityCreator<DependentUpdateImpl> CREATOR = new AbsParcelableEntity.EntityCreator<>(DependentUpdateImpl.class);

    /**
     * @param dependent      the dependent to update
     * @param editableFields the fields that may be changed for a dependent of type HP
     */
    public DependentUpdateImpl(Consumer dependent, Set<String> editableFields) {
        // Starts from the dependent's current details; a null set leaves every field editable.
        super(dependent, editableFields);
    }
}
