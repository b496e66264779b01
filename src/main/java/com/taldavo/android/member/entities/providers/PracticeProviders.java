package com.taldavo.android.member.entities.providers;

import com.taldavo.android.member.entities.OnDemandSpecialty;
import com.taldavo.android.member.entities.practices.Practice;
import com.taldavo.android.member.util.Utils;

/**
 * The {@link Provider}s and on-demand specialties of a {@link Practice}.
 */
public class PracticeProviders {

    /**
     * Scheduled availability is decided by this date alone, not by scheduledProviders.
     * hasScheduledProvidersAvailable() can be true while getScheduledProvidersCount() is 0.
     */
    String appointmentDate;
    /**
     * Each provider array may be null. The array getters return it as is, while the count getters
     * turn null into 0, so callers that only need a size should use the counts.
     */
    Provider[] offlineProviders;
    Provider[] onlineProviders;
    Provider[] scheduledProviders;
    Provider[] searchedProviders;
    Practice practice;
    OnDemandSpecialty[] onDemandSpecialties;

    /**
     * Return the practice's appointment date.
     */
    public String getAppointmentDate() {
        return appointmentDate;
    }

    /**
     * Return offline providers, or null if none are available.
     */
    public Provider[] getOfflineProviders() {
        return offlineProviders;
    }

    /**
     * Return the count of offline providers.
     */
    public int getOfflineProvidersCount() {
        // The null check gives 0 both for an unset array and for an empty one, so a count of 0
        // cannot tell the two apart.
        return offlineProviders != null ? offlineProviders.length : 0;
    }

    /**
     * Return the on-demand specialties.
     */
    public OnDemandSpecialty[] getOnDemandSpecialties() {
        return onDemandSpecialties;
    }

    /**
     * Return the count of on-demand specialties.
     */
    public int getOnDemandSpecialtiesCount() {
        return onDemandSpecialties != null ? onDemandSpecialties.length : 0;
    }

    /**
     * Return online providers, or null if none are available.
     */
    public Provider[] getOnlineProviders() {
        return onlineProviders;
    }

    /**
     * Return the count of online providers.
     */
    public int getOnlineProvidersCount() {
        return onlineProviders != null ? onlineProviders.length : 0;
    }

    /**
     * Return the practice.
     */
    public Practice getPractice() {
        return practice;
    }

    /**
     * Return the scheduled providers, or null if none are available.
     */
    public Provider[] getScheduledProviders() {
        return scheduledProviders;
    }

    /**
     * Return the count of scheduled providers, or 0 if none are available.
     */
    public int getScheduledProvidersCount() {
        return scheduledProviders != null ? scheduledProviders.length : 0;
    }

    /**
     * Return the searched providers, or null if none are available.
     */
    public Provider[] getSearchedProviders() {
        return searchedProviders;
    }

    /**
     * Return the count of searched providers, or 0 if none are available.
     */
    public int getSearchedProvidersCount() {
        return searchedProviders != null ? searchedProviders.length : 0;
    }

    /**
     * Return if scheduled providers are available, i.e. an appointment date is set.
     */
    public boolean hasScheduledProvidersAvailable() {
        // This result depends only on appointmentDate. It never looks at scheduledProviders, which
        // may still be null when this returns true.
        return !Utils.isBlank(appointmentDate);
    }

    /**
     * Set the appointment date.
     */
    public void setAppointmentDate(String appointmentDate) {
        this.appointmentDate = appointmentDate;
    }

    /**
     * Set the offline providers.
     */
    public void setOfflineProviders(Provider[] offlineProviders) {
        this.offlineProviders = offlineProviders;
    }

    /**
     * Set the on-demand specialties.
     */
    public void setOnDemandSpecialties(OnDemandSpecialty[] onDemandSpecialties) {
        this.onDemandSpecialties = onDemandSpecialties;
    }

    /**
     * Set the online providers.
     */
    public void setOnlineProviders(Provider[] onlineProviders) {
        this.onlineProviders = onlineProviders;
    }

    /**
     * Set the practice.
     */
    public void setPractice(Practice practice) {
        this.practice = practice;
    }

    /**
     * Set the scheduled providers.
     */
    public void setScheduledProviders(Provider[] scheduledProviders) {
        // The setters keep the caller's array reference, so later changes to that array show
        // through the getters.
        this.scheduledProviders = scheduledProviders;
    }

    /**
     * Set the searched providers.
     */
    public void setSearchedProviders(Provider[] searchedProviders) {
        this.searchedProviders = searchedProviders;
    }
}
