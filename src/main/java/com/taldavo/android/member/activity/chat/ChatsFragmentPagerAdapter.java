/*
 * Supplies up to two chat pages to a pager, an AI chat and a staff chat, added in the order the
 * add methods are called. Each add puts the new fragment in the next free slot of a fixed array,
 * increments pageCount and notifies the pager, so getItem and getCount cover only pages added so
 * far.
 */
package com.taldavo.android.member.activity.chat;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.taldavo.android.member.R;

public class ChatsFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Size of the slot array; more than two add calls in total would index past its end.
     */
    public static final int MAX_TAB_COUNT = 2;
    private AIChatFragment aiChatFragment;
    private ChatFragment staffChatFragment;
    private Fragment[] fragmentsArray = new Fragment[MAX_TAB_COUNT];
    private int pageCount = 0;
    private final Context context;


    public ChatsFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int i) {
        return fragmentsArray[i];
    }

    public void addAiChatFragment(String url) {
        aiChatFragment = AIChatFragment.newInstance(url);
        fragmentsArray[pageCount] = aiChatFragment;
        pageCount++;
        notifyDataSetChanged();
    }

    public int addStaffChatFragment() {
        staffChatFragment = ChatFragment.newInstance();
        fragmentsArray[pageCount] = staffChatFragment;
        pageCount++;
        notifyDataSetChanged();

        // Returns the count after adding, e.g. 2 when the AI page was added first.
        return pageCount;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are chosen by position alone, not by which fragment fills that slot.
        switch (position) {
            case 0:
                return context.getString(R.string.ai_chat_title);
            case 1:
                return context.getString(R.string.staff_chat_title);
            default:
                return null;
        }
    }

    public ChatFragment getStaffChatFragment() {
        return staffChatFragment;
    }

    /**
     * Returns the last slot holding a ChatFragment, or 0 when none has been added; e.g. AI then
     * staff gives 1.
     */
    public int getStaffChatFragmentIndex() {
        int index = 0;
        for (int i = 0; i < fragmentsArray.length; i++) {
            if (fragmentsArray[i] instanceof ChatFragment) {
                index = i;
            }
        }
        return index;
    }
}
