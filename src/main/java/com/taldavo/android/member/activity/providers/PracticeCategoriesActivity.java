package com.taldavo.android.member.activity.providers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taldavo.android.member.R;
import com.taldavo.android.member.activity.BaseApplicationFragmentActivity;
import com.taldavo.android.member.entities.filter.PracticeCategory;
import com.taldavo.android.member.entities.filter.PracticeSubCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the member filter the practices by a category or a sub-category. Returns 106 with the chosen
 * category, 107 with the chosen sub-category, or {@link Activity#RESULT_OK} for all practices.
 */
public class PracticeCategoriesActivity extends BaseApplicationFragmentActivity {

    private static final String CATEGORIES = "categories";
    private static final String CATEGORY_ID = "categoryId";
    private static final String SUB_CATEGORY_ID = "subCategoryId";
    private static final String SELECTED_CATEGORY = "SELECTED_CATEGORY";
    private static final String SELECTED_SUB_CATEGORY = "SELECTED_SUB_CATEGORY";
    private static final int RESULT_CATEGORY = 106;
    private static final int RESULT_SUB_CATEGORY = 107;

    /**
     * @param categories the categories of the practices
     * @param categoryId the persistent id of the current category, if any
     * @param subCategoryId the persistent id of the current sub-category, if any
     */
    public static Intent makeIntent(final Context context, final List<PracticeCategory> categories,
                                    final String categoryId, final String subCategoryId) {
        final Intent intent = new Intent(context, PracticeCategoriesActivity.class);
        intent.putParcelableArrayListExtra(CATEGORIES,
                categories != null ? new ArrayList<>(categories) : new ArrayList<PracticeCategory>());
        intent.putExtra(CATEGORY_ID, categoryId);
        intent.putExtra(SUB_CATEGORY_ID, subCategoryId);
        return intent;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(false);
        }
        setTitle(R.string.practice_categories_title);
        setContentView(R.layout.practice_categories);

        final Intent intent = getIntent();
        final ArrayList<PracticeCategory> categories = intent.getParcelableArrayListExtra(CATEGORIES);
        final String categoryId = intent.getStringExtra(CATEGORY_ID);
        final String subCategoryId = intent.getStringExtra(SUB_CATEGORY_ID);

        // one row for all practices, then each category followed by its sub-categories
        final List<Object> items = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        items.add(null);
        titles.add(getString(R.string.practice_categories_all));
        int checkedPosition = 0;
        for (final PracticeCategory category : categories) {
            if (TextUtils.equals(category.getId().getPersistentId(), categoryId)) {
                checkedPosition = items.size();
            }
            items.add(category);
            titles.add(category.getTitle());
            if (category.getSubCategories() != null) {
                for (final PracticeSubCategory subCategory : category.getSubCategories()) {
                    if (TextUtils.equals(subCategory.getId().getPersistentId(), subCategoryId)) {
                        checkedPosition = items.size();
                    }
                    items.add(subCategory);
                    titles.add(getString(R.string.practice_categories_sub_category, subCategory.getName()));
                }
            }
        }

        final ListView listView = findViewById(R.id.practice_categories_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, titles));
        listView.setItemChecked(checkedPosition, true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                final Object item = items.get(position);
                final Intent data = new Intent();
                if (item instanceof PracticeCategory) {
                    data.putExtra(SELECTED_CATEGORY, (PracticeCategory) item);
                    setResult(RESULT_CATEGORY, data);
                } else if (item instanceof PracticeSubCategory) {
                    data.putExtra(SELECTED_SUB_CATEGORY, (PracticeSubCategory) item);
                    setResult(RESULT_SUB_CATEGORY, data);
                } else {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });
    }
}
