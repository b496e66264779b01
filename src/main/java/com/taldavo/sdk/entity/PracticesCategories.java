package com.taldavo.sdk.entity;

import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.Practice;

import java.util.List;

/**
 * The practices available to a consumer and the categories they are sorted in.
 */
public interface PracticesCategories extends SDKEntity {

    List<Practice> getPractices();

    /**
     * Categories may nest; each can hold sub-categories.
     */
    List<Category> getCategories();
}
