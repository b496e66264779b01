package com.taldavo.sdk.internal.viewmodel.snapshot;

import com.taldavo.sdk.internal.viewmodel.GuestViewModel;

public class GuestLeftVisitState extends ConsoleStateSnapshot<GuestViewModel> {

    private GuestLeftVisitState(GuestViewModel viewModel){
        super(viewModel);
    }

    /**
     * Creates a GuestLeftVisitState instance using the given View Model.
     *
     * @param viewModel the view model to take the state from
     */
    public static GuestLeftVisitState create(GuestViewModel viewModel){
        return new GuestLeftVisitState(viewModel);
    }

    @Override
    protected String label() {
        // Name of the user-ended entry in describe, so a guest snapshot prints
        // "guestLeftVisit=...".
        return "guestLeftVisit";
    }
}
