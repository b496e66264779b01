package com.taldavo.sdk.entity.practice;

import com.taldavo.sdk.entity.SDKEntity;

import java.util.List;

/**
 * A category of practices, made of sub-categories.
 */
public interface Category extends SDKEntity {

    /**
     * Sub-categories can nest, so walk them recursively.
     */
    List<Category> getSubCategories();
}
