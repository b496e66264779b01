package com.taldavo.sdk.manager;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.entity.Language;
import com.taldavo.sdk.entity.PracticesCategories;
import com.taldavo.sdk.entity.SDKError;
import com.taldavo.sdk.entity.State;
import com.taldavo.sdk.entity.consumer.Consumer;
import com.taldavo.sdk.entity.practice.Category;
import com.taldavo.sdk.entity.practice.OnDemandSpecialty;
import com.taldavo.sdk.entity.practice.Practice;
import com.taldavo.sdk.entity.practice.PracticeInfo;
import com.taldavo.sdk.entity.provider.AvailableProviders;
import com.taldavo.sdk.entity.provider.EstimatedVisitCost;
import com.taldavo.sdk.entity.provider.Provider;
import com.taldavo.sdk.entity.provider.ProviderInfo;
import com.taldavo.sdk.entity.provider.ProviderType;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Manager for searching practices and providers.
 */
public interface PracticeProvidersManager {

    /**
     * Find the dates on which providers of a practice are available.
     *
     * @param consumer     the Consumer
     * @param practice     the practice
     * @param visitReason  the reason for the visit
     * @param language     the language spoken
     * @param startDate    the date to search from
     * @param maxResults   the most results to return (sent as {@code maxResults})
     * @param daysToSearch the number of days to search (sent as {@code limitInDays})
     * @param callback     a callback to deliver the dates
     */
    void findFutureAvailableDates(@NonNull Consumer consumer, @NonNull PracticeInfo practice, @Nullable String visitReason,
                                  @Nullable Language language, @Nullable Date startDate, @Nullable Integer maxResults,
                                  @Nullable Integer daysToSearch, @NonNull SDKCallback<List<Date>, SDKError> callback);

    /**
     * Find the providers of a practice with future availability.
     *
     * @param consumer     the Consumer
     * @param practice     the practice
     * @param visitReason  the reason for the visit
     * @param language     the language spoken
     * @param startDate    the date to search from
     * @param maxResults   the most results to return (sent as {@code maxResults})
     * @param daysToSearch the number of days to search (sent as {@code limitInDays})
     * @param callback     a callback to deliver the available providers
     */
    void findFutureAvailableProviders(@NonNull Consumer consumer, @NonNull PracticeInfo practice, @Nullable String visitReason,
                                      @Nullable Language language, @Nullable Date startDate, @Nullable Integer maxResults,
                                      @Nullable Integer daysToSearch, @NonNull SDKCallback<AvailableProviders, SDKError> callback);

    /**
     * Find the practices open to the Consumer.
     *
     * @param consumer the Consumer, or null for a guest
     * @param language the language spoken
     * @param callback a callback to deliver the practices
     */
    void findPractices(@Nullable Consumer consumer, @Nullable Language language, @NonNull SDKCallback<List<PracticeInfo>, SDKError> callback);

    /**
     * Find the practices with the given source id.
     *
     * @param sourceId the source id
     * @param callback a callback to deliver the practices
     */
    void findPracticesBySourceId(@NonNull String sourceId, @NonNull SDKCallback<List<PracticeInfo>, SDKError> callback);

    /**
     * Find providers.
     *
     * @param consumer          the Consumer, or null for a guest
     * @param practice          the practice
     * @param onDemandSpecialty the on-demand specialty
     * @param visitReason       the reason for the visit
     * @param specialties       the specialties
     * @param providerTypes     the provider types
     * @param state             the state
     * @param language          the language spoken
     * @param maxResults        the most providers to return (sent as {@code maxResults}, or as {@code limit} when only
     *                          the practice is given)
     * @param callback          a callback to deliver the providers
     */
    void findProviders(@Nullable Consumer consumer, @Nullable PracticeInfo practice, @Nullable OnDemandSpecialty onDemandSpecialty,
                       @Nullable String visitReason, @Nullable Set<String> specialties, @Nullable Set<ProviderType> providerTypes,
                       @Nullable State state, @Nullable Language language, @Nullable Integer maxResults,
                       @NonNull SDKCallback<List<ProviderInfo>, SDKError> callback);

    /**
     * Filter the providers that are available now.
     *
     * @param providers the providers
     * @return the available providers, or null if there are none
     */
    List<ProviderInfo> getAvailableProviders(List<ProviderInfo> providers);

    /**
     * Get the estimated cost of a visit with a provider.
     *
     * @param consumer the Consumer
     * @param provider the provider
     * @param callback a callback to deliver the estimated cost
     */
    void getEstimatedVisitCost(@NonNull Consumer consumer, @NonNull Provider provider, @NonNull SDKCallback<EstimatedVisitCost, SDKError> callback);

    /**
     * Get the on-demand specialties of a practice.
     *
     * @param consumer    the Consumer
     * @param practice    the practice
     * @param visitReason the reason for the visit
     * @param callback    a callback to deliver the specialties
     */
    void getOnDemandSpecialties(@NonNull Consumer consumer, @NonNull PracticeInfo practice, @Nullable String visitReason,
                                @NonNull SDKCallback<List<OnDemandSpecialty>, SDKError> callback);

    /**
     * Get a practice.
     *
     * @param practiceInfo the practice info
     * @param callback     a callback to deliver the practice
     */
    void getPractice(@NonNull PracticeInfo practiceInfo, @NonNull SDKCallback<Practice, SDKError> callback);

    /**
     * Get the Consumer's practices.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the practices
     */
    void getPractices(@NonNull Consumer consumer, @NonNull SDKCallback<List<Practice>, SDKError> callback);

    /**
     * Get the practices that belong to a category.
     *
     * @param practices the practices
     * @param category  the category
     * @return the practices of the category
     */
    List<Practice> getPracticesByCategory(@NonNull List<Practice> practices, @NonNull Category category);

    /**
     * Get the Consumer's practices with their categories.
     *
     * @param consumer the Consumer
     * @param callback a callback to deliver the practices and categories
     */
    void getPracticesWithCategories(@NonNull Consumer consumer, @NonNull SDKCallback<PracticesCategories, SDKError> callback);

    /**
     * Get a provider.
     *
     * @param providerInfo the provider info
     * @param consumer     the Consumer, or null for a guest
     * @param callback     a callback to deliver the provider
     */
    void getProvider(@NonNull ProviderInfo providerInfo, @Nullable Consumer consumer, @NonNull SDKCallback<Provider, SDKError> callback);

    /**
     * Get the times at which a provider is available.
     *
     * @param consumer     the Consumer
     * @param provider     the provider
     * @param startDate    the date to search from
     * @param daysToSearch the number of days to search
     * @param callback     a callback to deliver the times
     */
    void getProviderAvailability(@NonNull Consumer consumer, @NonNull Provider provider, @Nullable Date startDate,
                                 @Nullable Integer daysToSearch, @NonNull SDKCallback<List<Date>, SDKError> callback);

    /**
     * Get the provider types.
     *
     * @return the provider types
     */
    @NonNull
    List<ProviderType> getProviderTypes();

    /**
     * Create an image loader for a practice's image.
     *
     * @param practice the practice
     * @param view     the view to load the image into
     * @param size     the image: "LOGO_LARGE", "LOGO_SMALL" or "CARD_OVERLAY"
     * @return the image loader builder
     */
    @NonNull
    SdkImageLoader.Builder newImageLoader(@NonNull PracticeInfo practice, @NonNull ImageView view, @NonNull String size);

    /**
     * Create an image loader for a provider's image.
     *
     * @param provider the provider
     * @param view     the view to load the image into
     * @param size     the image size
     * @return the image loader builder
     */
    @NonNull
    SdkImageLoader.Builder newImageLoader(@NonNull ProviderInfo provider, @NonNull ImageView view, @NonNull String size);

    /**
     * Create an image loader for an on-demand specialty's image.
     *
     * @param onDemandSpecialty the specialty
     * @param view              the view to load the image into
     * @return the image loader builder
     */
    SdkImageLoader.Builder newImageLoader(@NonNull OnDemandSpecialty onDemandSpecialty, @NonNull ImageView view);
}
