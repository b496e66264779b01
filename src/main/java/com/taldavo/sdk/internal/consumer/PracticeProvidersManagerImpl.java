/*
 * Turns practice and provider lookups into asynchronous REST calls through PracticeProvidersAPI,
 * plus a few local operations that need no network. Most methods follow the same steps. They take
 * a URL from an SDK base link or from a link on the entity passed in, and compute userAuth for
 * that URL. They then run Validator checks, build the call with encrypted entity ids and optional
 * query values, and enqueue it with a RestCallback that reports to the caller's SDKCallback. The
 * two availability methods override the success path to turn ISO date strings into Date objects.
 * The last two private helpers group practices by subcategory id for getPracticesByCategory.
 */
package com.taldavo.sdk.internal.consumer;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taldavo.sdk.AWSDK;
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
import com.taldavo.sdk.internal.api.PracticeProvidersAPI;
import com.taldavo.sdk.internal.entity.AbsIdEntity;
import com.taldavo.sdk.internal.entity.AbsSDKEntity;
import com.taldavo.sdk.internal.entity.Id;
import com.taldavo.sdk.internal.entity.LanguageImpl;
import com.taldavo.sdk.internal.entity.SDKErrorImpl;
import com.taldavo.sdk.internal.entity.consumer.ConsumerImpl;
import com.taldavo.sdk.internal.entity.practice.OnDemandSpecialtyImpl;
import com.taldavo.sdk.internal.entity.practice.PracticeImpl;
import com.taldavo.sdk.internal.entity.practice.SubCategoryImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderInfoImpl;
import com.taldavo.sdk.internal.entity.provider.ProviderTypeImpl;
import com.taldavo.sdk.internal.entity.wrapper.AvailabilityWrapper;
import com.taldavo.sdk.internal.network.RestCallback;
import com.taldavo.sdk.internal.util.AppLogger;
import com.taldavo.sdk.internal.util.Validator;
import com.taldavo.sdk.manager.PracticeProvidersManager;
import com.taldavo.sdk.manager.SDKCallback;
import com.taldavo.sdk.manager.helper.SdkImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implementation of the {@link PracticeProvidersManager} interface for practice and provider searches.
 */
public class PracticeProvidersManagerImpl extends BaseManager
    implements PracticeProvidersManager {

    /**
     * Log output is tagged with the interface's class name, not this implementation's.
     */
    private static final String LOG_TAG = PracticeProvidersManager.class.getName();

    /**
     * The SDK is handed to BaseManager. getSdk(), userAuth and the endpoint helpers used below are
     * reached through that base class.
     */
    public PracticeProvidersManagerImpl(final AWSDK sdk) {
        super(sdk);
    }

    /**
     * Shared by findPractices and findPracticesBySourceId. A null consumer, sourceId or language
     * becomes a null argument to the API call. userIdHash only feeds the ConsumerAuthCheck; the
     * request itself gets userOrAnonymousAuth(baseUrl).
     */
    private void searchPractices(@Nullable final Consumer consumer, @Nullable final Language language, @Nullable final String sourceId,
                                 final @NonNull SDKCallback<List<PracticeInfo>, SDKError> callback) {
        final String baseUrl = getSdk().getBaseLink("practiceSearch").getUrl();
        final String userIdHash = userAuth(baseUrl);
        // The check pairs the optional consumer with the hash just computed. It runs before the
        // API object is created or anything is enqueued.
        Validator.validateAll(new Validator.ConsumerAuthCheck(consumer, userIdHash));
        // The casts require SDK-built entities: a Consumer that is not a ConsumerImpl, or a
        // Language that is not a LanguageImpl, fails with ClassCastException here.
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .findPractices(userOrAnonymousAuth(baseUrl), endpoint(baseUrl),
                consumer != null ? ((ConsumerImpl)consumer).getId().getEncryptedId() : null,
                sourceId,
                language != null ? ((LanguageImpl)language).getLanguageCode() : null)
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * Searches a practice for dates with availability. The consumer and practice go as encrypted
     * ids, and a null visitReason is sent as an empty string. The reply's string dates are
     * converted to Date objects before datesCallback is called.
     */
    @Override public void findFutureAvailableDates(@NonNull final Consumer consumer, @NonNull final PracticeInfo practice, @Nullable final String visitReason, @Nullable final Language language, @Nullable final Date startDate, @Nullable final Integer daysToSearch, @Nullable final Integer utcOffset, @NonNull final SDKCallback<List<Date>, SDKError> datesCallback) {
        AppLogger.debug(LOG_TAG, "findFutureAvailableDates starting");
        final String baseUrl = getSdk().getBaseLink("practiceFutureAvailabilitySearch").getUrl();
        final String userIdHash = userAuth(baseUrl);
        // This path needs an authenticated user rather than an optional consumer. The same hash is
        // then passed directly as the request's auth argument.
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash));
        // Two timestamps are sent, both formatted in the device's default time zone: the optional
        // startDate and the current time. The zone's ID goes with them so the values can be placed
        // in time.
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getFutureAvailableDates(
                userIdHash,
                endpoint(baseUrl),
                ((AbsIdEntity)consumer).getId().getEncryptedId(),
                ((AbsIdEntity)practice).getId().getEncryptedId(),
                visitReason != null ? visitReason : "",
                language != null ? ((LanguageImpl)language).getLanguageCode() : null,
                startDate != null ? Validator.formatIsoDateTime(startDate, TimeZone.getDefault()) : null,
                Validator.formatIsoDateTime(new Date(), TimeZone.getDefault()),
                TimeZone.getDefault().getID(),
                daysToSearch,
                utcOffset
            )
            .enqueue(new RestCallback<AvailabilityWrapper, SDKErrorImpl>(datesCallback) {
                // Only a successful response is handled here. Any other response goes to
                // RestCallback's own handling, which was built with datesCallback, so errors still
                // reach the caller.
                @Override public void onResponse(@NonNull final Call<AvailabilityWrapper> call, @NonNull final Response<AvailabilityWrapper> response) {
                    if (response.isSuccessful()) {
                        // The data list comes straight from the body. Each string maps to exactly
                        // one Date, in the same order, and an empty list gives an empty result.
                        final List<String> availabilityDates = response.body().getData();
                        final List<Date> dates = new ArrayList<>();
                        for (final String date: availabilityDates) {
                            dates.add(Validator.parseIsoDateTime(date));
                        }
                        // The error argument is null on success.
                        datesCallback.onResponse(dates, null);
                    } else {
                        super.onResponse(call, response);
                    }
                }
            });
    }

    /**
     * Same parameters and timestamp handling as findFutureAvailableDates, but with a different
     * base link. The body is passed to the callback as AvailableProviders by RestCallback, with no
     * conversion.
     */
    @Override public void findFutureAvailableProviders(@NonNull final Consumer consumer, @NonNull final PracticeInfo practice, @Nullable final String visitReason, @Nullable final Language language, @Nullable final Date startDate, @Nullable final Integer daysToSearch, @Nullable final Integer utcOffset, @NonNull final SDKCallback<AvailableProviders, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "findFutureAvailableProviders starting");
        final String baseUrl = getSdk().getBaseLink("providerFutureAvailabilitySearch").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getFutureAvailableProviders(
                userIdHash,
                endpoint(baseUrl),
                ((AbsIdEntity)consumer).getId().getEncryptedId(),
                ((AbsIdEntity)practice).getId().getEncryptedId(),
                visitReason != null ? visitReason : "",
                language != null ? ((LanguageImpl)language).getLanguageCode() : null,
                startDate != null ? Validator.formatIsoDateTime(startDate, TimeZone.getDefault()) : null,
                Validator.formatIsoDateTime(new Date(), TimeZone.getDefault()),
                TimeZone.getDefault().getID(),
                daysToSearch,
                utcOffset
            )
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * A practice search with no sourceId.
     */
    @Override public void findPractices(@Nullable final Consumer consumer, @Nullable final Language language, @NonNull final SDKCallback<List<PracticeInfo>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "findPractices starting");
        searchPractices(consumer, language, null, callback);
    }

    /**
     * Neither consumer nor language is given, so ConsumerAuthCheck runs with a null consumer and
     * the request carries only the sourceId.
     */
    @Override public void findPracticesBySourceId(@NonNull final String sourceId, @NonNull final SDKCallback<List<PracticeInfo>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "findPracticesBySourceId starting");
        searchPractices(null, null, sourceId, callback);
    }

    /**
     * Picks one of two server searches depending on which filters are set. Both deliver a
     * List<ProviderInfo> to the callback.
     */
    @Override
    public void findProviders(@Nullable final Consumer consumer, @Nullable final PracticeInfo practice, @Nullable final OnDemandSpecialty onDemandSpecialty, @Nullable final String visitReason, @Nullable final Set<String> specialties, @Nullable final Set<ProviderType> providerTypes, @Nullable final State state, @Nullable final Language language, @Nullable final Integer minimumRating, @NonNull final SDKCallback<List<ProviderInfo>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "findProviders starting");
        // The narrow in-practice search is used only when practice is set, visitReason is null or
        // empty, and specialties, state, providerTypes, language and onDemandSpecialty are all
        // null. Consumer and minimumRating do not affect the choice. For example, a practice with
        // minimumRating 4 goes here with rating 4, but a practice with an empty specialties set is
        // non-null and goes to the advanced search.
        if (practice != null && TextUtils.isEmpty(visitReason) && specialties == null && state == null && providerTypes == null && language == null && onDemandSpecialty == null) {
            // only the practice is given: search within the practice
            AppLogger.debug(LOG_TAG, "using providers-in-practice search");
            final AbsSDKEntity practiceEntity = (AbsSDKEntity)practice;
            // The URL comes from the practice's own link, not from an SDK base link.
            final String url = practiceEntity.getLink("providersInPracticeSearch").getUrl();
            final String userIdHash = userAuth(url);
            Validator.validateAll(new Validator.LinkSupportCheck(practiceEntity, "providersInPracticeSearch"),
                                  new Validator.ConsumerAuthCheck(consumer, userIdHash));
            // A null minimumRating is sent as 0 on both paths.
            serviceFactory.getJsonApi(url, PracticeProvidersAPI.class)
                .findProvidersInPractice(userOrAnonymousAuth(url), endpoint(url), consumer != null ? ((ConsumerImpl)consumer).getId().getEncryptedId() : null, minimumRating != null ? minimumRating : 0)
                .enqueue(new RestCallback<>(callback));
        } else {
            // use advanced search
            AppLogger.debug(LOG_TAG, "using advanced provider search");
            final String baseUrl = getSdk().getBaseLink("providerSearch").getUrl();
            final String userIdHash = userAuth(baseUrl);
            Validator.validateAll(new Validator.ConsumerAuthCheck(consumer, userIdHash));
            // Provider types are sent as their type codes. A null set stays null and an empty set
            // becomes an empty set. Two types with the same code collapse into one entry of the
            // HashSet.
            Set<String> providerTypesIds = null;
            if (providerTypes != null) {
                providerTypesIds = new HashSet<>();
                for (final ProviderType current: providerTypes) {
                    providerTypesIds.add(((ProviderTypeImpl)current).getTypeCode());
                }
            }
            serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
                .findProviders(
                    userOrAnonymousAuth(baseUrl),
                    endpoint(baseUrl),
                    consumer != null ? ((AbsIdEntity)consumer).getId().getEncryptedId() : null,
                    practice != null ? ((AbsIdEntity)practice).getId().getEncryptedId() : null,
                    onDemandSpecialty != null ? ((AbsIdEntity)onDemandSpecialty).getId().getEncryptedId() : null,
                    visitReason,
                    specialties,
                    providerTypesIds,
                    state != null ? state.getCode() : null,
                    language != null ? ((LanguageImpl)language).getLanguageCode() : null,
                    minimumRating != null ? minimumRating : 0
                )
                .enqueue(new RestCallback<>(callback));
        }
    }

    /**
     * A local filter with no network call. It keeps providers whose visibility is "WEB_AVAILABLE"
     * and preserves their order. It returns null both for null input and when nothing matches, so
     * callers never receive an empty list. For example, three providers with none web-available
     * give null.
     */
    @Override
    public List<ProviderInfo> getAvailableProviders(final List<ProviderInfo> providers) {
        List<ProviderInfo> availableProviders = null;
        if (providers != null) {
            availableProviders = new ArrayList<>();
            for (final ProviderInfo current: providers) {
                // The constant is on the left so a null visibility simply fails the match.
                if ("WEB_AVAILABLE".equals(current.getVisibility())) {
                    availableProviders.add(current);
                }
            }
            if (availableProviders.isEmpty()) {
                availableProviders = null;
            }
        }
        return availableProviders;
    }

    /**
     * The URL comes from the provider's "estimatedCost" link. An authenticated user is required,
     * and the consumer is identified by its encrypted id.
     */
    @Override
    public void getEstimatedVisitCost(@NonNull final Consumer consumer, @NonNull final Provider provider, @NonNull final SDKCallback<EstimatedVisitCost, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getEstimatedVisitCost starting");
        final AbsSDKEntity providerEntity = (AbsSDKEntity)provider;
        final String baseUrl = providerEntity.getLink("estimatedCost").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash),
                              new Validator.LinkSupportCheck(providerEntity, "estimatedCost"));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getEstimatedVisitCost(userIdHash, endpoint(baseUrl), ((AbsIdEntity)consumer).getId().getEncryptedId())
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * The URL comes from the practice's "specialtiesInPracticeSearch" link. The consumer's
     * encrypted id and the optional visitReason are passed as arguments.
     */
    @Override public void getOnDemandSpecialties(@NonNull final Consumer consumer, @NonNull final PracticeInfo practice, @Nullable final String visitReason, @NonNull final SDKCallback<List<OnDemandSpecialty>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getOnDemandSpecialties starting");
        final AbsSDKEntity practiceEntity = (AbsSDKEntity)practice;
        final String baseUrl = practiceEntity.getLink("specialtiesInPracticeSearch").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash),
                              new Validator.LinkSupportCheck(practiceEntity, "specialtiesInPracticeSearch"));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getOnDemandSpecialties(userIdHash, endpoint(baseUrl), ((AbsIdEntity)consumer).getId().getEncryptedId(), visitReason)
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * Fetches full practice details from the summary's href. Anonymous auth is always used and no
     * Validator checks run.
     */
    @Override public void getPractice(@NonNull final PracticeInfo practiceInfo, @NonNull final SDKCallback<Practice, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPractice starting");
        final String baseUrl = ((AbsSDKEntity)practiceInfo).getHref();
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getPractice(anonymousAuth(), endpoint(baseUrl))
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * The URL comes from the consumer's "practices" link. The check needs an authenticated hash,
     * but the request is built with userOrAnonymousAuth.
     */
    @Override public void getPractices(@NonNull final Consumer consumer, @NonNull final SDKCallback<List<Practice>, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPractices starting");
        final AbsSDKEntity consumerEntity = (AbsSDKEntity)consumer;
        final String baseUrl = consumerEntity.getLink("practices").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash),
                              new Validator.LinkSupportCheck(consumerEntity, "practices"));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getPractices(userOrAnonymousAuth(baseUrl), endpoint(baseUrl))
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * Runs synchronously on lists already in memory. The raw-list casts are unchecked: elements
     * that are not PracticeImpl or SubCategoryImpl only fail with ClassCastException once the
     * helpers iterate them.
     */
    @Override
    public List<Practice> getPracticesByCategory(@NonNull final List<Practice> practices, @NonNull final Category category) {
        // Builds the subcategory-id index once, then looks up each of the category's subcategories
        // in it.
        final Map<Id, List<Practice>> practicesBySubCategoryId = mapPracticesById((List<PracticeImpl>)(List)practices);
        final List<SubCategoryImpl> subCategories = (List<SubCategoryImpl>)(List)category.getSubCategories();
        return collectPracticesBySubCategory(practicesBySubCategoryId, subCategories);
    }

    /**
     * Same shape as getPractices, but uses the consumer's "practicesWithCategories" link and
     * returns PracticesCategories.
     */
    @Override public void getPracticesWithCategories(@NonNull final Consumer consumer, @NonNull final SDKCallback<PracticesCategories, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getPractices starting");
        final AbsSDKEntity consumerEntity = (AbsSDKEntity)consumer;
        final String baseUrl = consumerEntity.getLink("practicesWithCategories").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash),
                              new Validator.LinkSupportCheck(consumerEntity, "practicesWithCategories"));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getPracticesWithCategories(userOrAnonymousAuth(baseUrl), endpoint(baseUrl))
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * Fetches full provider details from the summary's href. The consumer is optional and is only
     * used in the ConsumerAuthCheck.
     */
    @Override public void getProvider(@NonNull final ProviderInfo providerInfo, @Nullable final Consumer consumer, @NonNull final SDKCallback<Provider, SDKError> callback) {
        AppLogger.debug(LOG_TAG, "getProvider starting");
        final String baseUrl = ((AbsSDKEntity)providerInfo).getHref();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.ConsumerAuthCheck(consumer, userIdHash));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getProvider(userOrAnonymousAuth(baseUrl), endpoint(baseUrl))
            .enqueue(new RestCallback<>(callback));
    }

    /**
     * The URL comes from the provider's "availability" link. It sends the same optional startDate,
     * current time and zone ID as the practice-level searches, and converts the reply's strings to
     * Dates the same way.
     */
    @Override public void getProviderAvailability(@NonNull final Consumer consumer, @NonNull final Provider provider, @Nullable final Date startDate, @Nullable final Integer daysToSearch, @NonNull final SDKCallback<List<Date>, SDKError> datesCallback) {
        AppLogger.debug(LOG_TAG, "getProviderAvailability starting");
        final AbsSDKEntity providerEntity = (AbsSDKEntity)provider;
        final String baseUrl = providerEntity.getLink("availability").getUrl();
        final String userIdHash = userAuth(baseUrl);
        Validator.validateAll(new Validator.AuthenticatedStringCheck(userIdHash),
                              new Validator.LinkSupportCheck(providerEntity, "availability"));
        serviceFactory.getJsonApi(baseUrl, PracticeProvidersAPI.class)
            .getProviderAvailability(
                userIdHash,
                endpoint(baseUrl),
                startDate != null ? Validator.formatIsoDateTime(startDate, TimeZone.getDefault()) : null,
                Validator.formatIsoDateTime(new Date(), TimeZone.getDefault()),
                TimeZone.getDefault().getID(),
                daysToSearch
            )
            .enqueue(new RestCallback<AvailabilityWrapper, SDKErrorImpl>(datesCallback) {
                // Success is converted here; any other response goes to RestCallback's handling
                // for datesCallback.
                @Override public void onResponse(@NonNull final Call<AvailabilityWrapper> call, @NonNull final Response<AvailabilityWrapper> response) {
                    if (response.isSuccessful()) {
                        final List<String> availabilityDates = response.body().getData();
                        final List<Date> dates = new ArrayList<>();
                        for (final String date: availabilityDates) {
                            dates.add(Validator.parseIsoDateTime(date));
                        }
                        datesCallback.onResponse(dates, null);
                    } else {
                        super.onResponse(call, response);
                    }
                }
            });
    }

    /**
     * No network call: the list comes from the SDK's initialization data. It is cast through a
     * wildcard so the internal element type can be returned as the public ProviderType.
     */
    @Override @NonNull
    public List<ProviderType> getProviderTypes() {
        return (List<ProviderType>)(List<?>)getSdk().getInitialization().getProviderTypes();
    }

    /**
     * Maps the size name to one of the practice's image link keys. For example, "LOGO_SMALL"
     * selects "smallLogo" and "CARD_OVERLAY" selects "cardOverlay".
     */
    @Override @NonNull
    public SdkImageLoader.Builder newImageLoader(@NonNull final PracticeInfo practice, @NonNull final ImageView view, @NonNull final String size) {
        String linkKey = null;
        switch (size) {
            case "LOGO_LARGE":
                linkKey = "logo";
                break;

            case "LOGO_SMALL":
                linkKey = "smallLogo";
                break;

            case "CARD_OVERLAY":
                linkKey = "cardOverlay";
                break;

            // Any other size only logs a debug message in the switch. linkKey stays null and is
            // passed on to the link check below.
            default:
                final String message = String.format("The type of image:`" + size + "` is not recognized", size);
                AppLogger.debug(LOG_TAG, message);
                break;
        }
        final AbsSDKEntity practiceEntity = (AbsSDKEntity)practice;
        Validator.validateAll(new Validator.LinkSupportCheck(practiceEntity, linkKey));
        // Hands the resolved URL to the base newImageLoader(String, ImageView).
        return newImageLoader(practiceEntity.getLink(linkKey).getUrl(), view);
    }

    /**
     * A provider always uses its "logo" link. Instead of choosing a link key, the size is appended
     * as a query suffix: size "X" turns url into url + "&size=X".
     */
    @Override @NonNull
    public SdkImageLoader.Builder newImageLoader(@NonNull final ProviderInfo provider, @NonNull final ImageView view, @NonNull final String size) {
        Validator.validateAll(new Validator.LinkSupportCheck((AbsSDKEntity)provider, "logo"));
        final String url = ((ProviderInfoImpl)provider).getLink("logo").getUrl();
        return newImageLoader(url + "&size=" + size.toString(), view);
    }

    /**
     * On-demand specialties have a single "logo" link and no size option.
     */
    @Override public SdkImageLoader.Builder newImageLoader(@NonNull final OnDemandSpecialty onDemandSpecialty, @NonNull final ImageView view) {
        Validator.validateAll(new Validator.LinkSupportCheck((AbsSDKEntity)onDemandSpecialty, "logo"));
        final String url = ((OnDemandSpecialtyImpl)onDemandSpecialty).getLink("logo").getUrl();
        return newImageLoader(url, view);
    }

    /**
     * Builds an index from each subcategory id to the practices listing it. A practice with three
     * subcategory ids is added to three lists. Lookups rely on Id's equals and hashCode.
     */
    private Map<Id, List<Practice>> mapPracticesById(final List<PracticeImpl> practices) {
        final Map<Id, List<Practice>> practicesBySubCategoryId = new HashMap<>();

        for (final PracticeImpl currentPracticeImpl : practices) {
            for (final Id id: currentPracticeImpl.getSubCategoryIds()) {
                // The list for an id is created the first time that id is seen, then reused for
                // later practices.
                List<Practice> practicesList = practicesBySubCategoryId.get(id);
                if (practicesList == null) {
                    practicesList = new ArrayList<>();
                    practicesBySubCategoryId.put(id, practicesList);
                }
                practicesList.add(currentPracticeImpl);
            }
        }
        return practicesBySubCategoryId;
    }

    /**
     * Forms the union of the practices under each of the category's subcategories. A HashSet drops
     * repeats, so a practice listed under two of the category's subcategories is returned once.
     * Subcategories with no practices are skipped.
     */
    private List<Practice> collectPracticesBySubCategory(@NonNull final Map<Id, List<Practice>> practicesBySubCategoryId, final List<SubCategoryImpl> subCategories) {
        final Set<Practice> practicesBySubCategorySet = new HashSet<>();
        for (final SubCategoryImpl currentSubCategory : subCategories) {
            final List<Practice> practicesList = practicesBySubCategoryId.get(currentSubCategory.getId());
            if (practicesList != null) {
                practicesBySubCategorySet.addAll(practicesList);
            }
        }
        // Returns a new list on each call. Its order follows HashSet iteration, not the input
        // order of practices or subcategories.
        return new ArrayList<>(practicesBySubCategorySet);
    }
}
