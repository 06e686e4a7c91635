/*
 * Fetches ISO 3166 location data (countries, states, cities, districts and wards) from the market
 * service, and loads or saves a customer's profile address through the GoSell service. Results are
 * reported through small callback interfaces. Each request is composed with
 * RxFunctions.applyIOSchedulersSingle and subscribed once. Most requests turn a successful
 * response with a non-null body into onSuccess, and anything else, including a thrown error, into
 * onError. List results drop the first entry whose code contains VN-OTHER. The static lstCountry
 * is shared state: getListCountries refills it, and loadCountryByCode reads it before falling back
 * to a reload. loadFullAddress resolves an address model's codes in parallel with Single.zip and
 * builds a comma-separated display string whose part order depends on where the address is and on
 * AppUtils.isInCountry.
 */
package com.renrato.gosell.ui.modules.address;

import com.renrato.gosell.R;
import com.renrato.gosell.rest.GoSellApi;
import com.renrato.gosell.rx.RxFunctions;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.ISO3166Model;
import com.renrato.gosell.utils.AppUtils;
import com.renrato.gosell.utils.StringUtils;

import io.reactivex.Single;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function3;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Static helper with void methods: each call starts its own subscription and returns at once, so
 * results arrive later through the listener passed in, and the caller gets no handle to dispose of
 * the request.
 */
public class AddressUtils {

    /**
     * Holds the filtered country list from the last successful getListCountries call that had a
     * listener, and loadCountryByCode reads it. It is public and mutable, so any code can change
     * or clear it.
     */
    public static List<ISO3166Model> lstCountry = new ArrayList<>();

    /**
     * Requests every country, removes the VN-OTHER entry, replaces lstCountry with the result and
     * passes the same list to the listener. The whole success branch sits inside the listener
     * check, so with a null listener the request still runs but the cache is not refreshed.
     */
    public static void getListCountries(final OnListISO3166ModelResponse listener) {
        GoSellApi.getMarketService().getListCountries()
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                    @Override
                    public void onSuccess(Response<List<ISO3166Model>> response) {
                        if (listener != null) {
                            // A non-2xx HTTP status still arrives in onSuccess rather than
                            // onError, so isSuccessful and the body null check are what route such
                            // responses to listener.onError.
                            if (response != null && response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                                List<ISO3166Model> list = response.body();
                                // An element can be removed inside this for-each only because the
                                // loop breaks right after the removal; continuing the iteration
                                // could make the iterator throw ConcurrentModificationException.
                                // Only the first matching entry is dropped, so codes [VN-SG,
                                // VN-OTHER, VN-HN] become [VN-SG, VN-HN].
                                for (ISO3166Model model : list) {
                                    if (model.getCode().contains("VN-OTHER")) {
                                        list.remove(model);
                                        break;
                                    }
                                }

                                // Clearing before adding keeps an older country list from being
                                // mixed with the new one. The callback below then receives the
                                // same elements that the cache now holds.
                                lstCountry.clear();
                                lstCountry.addAll(list);

                                listener.onSuccess(list);
                            } else {
                                listener.onError();
                            }
                        }
                    }

                    // Network and conversion failures land here. The Throwable is dropped, so the
                    // listener only learns that the call failed.
                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Follows the same request, filter and callback sequence as getListCountries for the states of
     * one country, but the result is not cached. The code is upper-cased first, so "vn" and "VN"
     * request the same list. A null code reports onError without making a request.
     */
    public static void getListState(String countryCode, final OnListISO3166ModelResponse listener) {
        if (countryCode != null) {
            GoSellApi.getMarketService().getListState(countryCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }

                                    listener.onSuccess(list);
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Requests the cities of a state using the same sequence as getListState, keyed by the
     * upper-cased stateCode.
     */
    public static void getListCity(String stateCode, final OnListISO3166ModelResponse listener) {
        if (stateCode != null) {
            GoSellApi.getMarketService().getListCity(stateCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }

                                    listener.onSuccess(list);
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Requests the districts of a city using the same sequence as getListState, keyed by the
     * upper-cased cityCode.
     */
    public static void getListDistrict(String cityCode, final OnListISO3166ModelResponse listener) {
        if (cityCode != null) {
            GoSellApi.getMarketService().getListDistrict(cityCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }

                                    listener.onSuccess(list);
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Requests the wards of a district using the same sequence as getListState, keyed by the
     * upper-cased districtCode.
     */
    public static void getListWard(String districtCode, final OnListISO3166ModelResponse listener) {
        if (districtCode != null) {
            GoSellApi.getMarketService().getListWard(districtCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && !response.body().equals("")) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }

                                    listener.onSuccess(list);
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Resolves one country, first from lstCountry and, if it is not there, by reloading the whole
     * list through getListCountries; an empty cache therefore always causes a request. Codes are
     * compared without regard to case, and the scan has no break, so the last matching entry wins
     * when codes repeat. The listener must be non-null whenever the code is non-null, because the
     * success paths call it without a check.
     */
    public static void loadCountryByCode(final String countryCode, final OnISO3166ModelResponse listener) {
        if (countryCode != null) {
            ISO3166Model countryResponse = null;
            for (ISO3166Model country : lstCountry) {
                if (countryCode.equalsIgnoreCase(country.getCode())) {
                    countryResponse = country;
                }
            }

            // A cache hit answers at once on the calling thread, with no request made.
            if (countryResponse != null) {
                listener.onSuccess(countryResponse);
            } else {
                // On a cache miss a full reload is made. getListCountries has already refilled
                // lstCountry before calling this callback, so the clear and addAll below write the
                // same entries into the cache again.
                getListCountries(new OnListISO3166ModelResponse() {
                    @Override
                    public void onSuccess(List<ISO3166Model> list) {
                        // getListCountries only calls onSuccess with a body it has checked for
                        // null. If this check ever failed, neither callback would run.
                        if (list != null) {
                            lstCountry.clear();
                            lstCountry.addAll(list);

                            // Repeats the same case-insensitive, last-match-wins scan over the
                            // refreshed cache.
                            ISO3166Model cRes = null;
                            for (ISO3166Model country : lstCountry) {
                                if (countryCode.equalsIgnoreCase(country.getCode())) {
                                    cRes = country;
                                }
                            }

                            // If the code is still absent after the reload, onError is called.
                            if (cRes != null) {
                                listener.onSuccess(cRes);
                            } else {
                                listener.onError();
                            }
                        }
                    }

                    // A failed reload is passed straight through, and the code is never compared.
                    @Override
                    public void onError() {

                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
            }
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Fetches a single state from the service by its upper-cased code, with no list, no filtering
     * and no cache. Only a 2xx response with a body counts as success.
     */
    public static void loadStateByCode(String stateCode, final OnISO3166ModelResponse listener) {
        if (stateCode != null) {
            GoSellApi.getMarketService().getStateByCode(stateCode.toUpperCase())
                    .compose(RxFunctions.<Response<ISO3166Model>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<ISO3166Model>>() {
                        @Override
                        public void onSuccess(Response<ISO3166Model> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    listener.onSuccess(response.body());
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Returns the first state of a country in the order the service sends them. Unlike
     * getListState this does not drop a VN-OTHER entry, so that entry can be the one returned. An
     * empty list is reported through onError.
     */
    public static void loadFirstState(String countryCode, final OnISO3166ModelResponse listener) {
        if (countryCode != null) {
            GoSellApi.getMarketService().getListState(countryCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                // The size check comes before get(0), so an empty list ends in
                                // onError instead of an IndexOutOfBoundsException.
                                if (response != null && response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                                    List<ISO3166Model> list = response.body();
                                    listener.onSuccess(list.get(0));
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Returns the first city of a state after dropping the first entry whose code contains
     * VN-OTHER.
     */
    public static void loadFirstCity(String stateCode, final OnISO3166ModelResponse listener) {
        if (stateCode != null) {
            GoSellApi.getMarketService().getListCity(stateCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }
                                    // The size is checked again because the removal can empty the
                                    // list. A body of just [VN-OTHER] passes the earlier size > 0
                                    // test, shrinks to zero entries, and must end in onError
                                    // rather than let get(0) throw.
                                    if (list.size() > 0) {
                                        listener.onSuccess(list.get(0));
                                    } else {
                                        listener.onError();
                                    }
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Fetches a single city by its upper-cased code, with the same success rule as
     * loadStateByCode.
     */
    public static void loadCityByCode(String cityCode, final OnISO3166ModelResponse listener) {
        if (cityCode != null) {
            GoSellApi.getMarketService().getCityByCode(cityCode.toUpperCase())
                    .compose(RxFunctions.<Response<ISO3166Model>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<ISO3166Model>>() {
                        @Override
                        public void onSuccess(Response<ISO3166Model> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    listener.onSuccess(response.body());
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Returns the first district of a city, with the same VN-OTHER removal and second size check
     * as loadFirstCity.
     */
    public static void loadFirstDistrict(String cityCode, final OnISO3166ModelResponse listener) {
        if (cityCode != null) {
            GoSellApi.getMarketService().getListDistrict(cityCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }
                                    if (list.size() > 0) {
                                        listener.onSuccess(list.get(0));
                                    } else {
                                        listener.onError();
                                    }
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Fetches a single district by its upper-cased code, following the same pattern as
     * loadCityByCode.
     */
    public static void loadDistrictByCode(String districtCode, final OnISO3166ModelResponse listener) {
        if (districtCode != null) {
            GoSellApi.getMarketService().getDistrictByCode(districtCode.toUpperCase())
                    .compose(RxFunctions.<Response<ISO3166Model>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<ISO3166Model>>() {
                        @Override
                        public void onSuccess(Response<ISO3166Model> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    listener.onSuccess(response.body());
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Returns the first ward of a district, following the same pattern as loadFirstDistrict.
     */
    public static void loadFirstWard(String districtCode, final OnISO3166ModelResponse listener) {
        if (districtCode != null) {
            GoSellApi.getMarketService().getListWard(districtCode.toUpperCase())
                    .compose(RxFunctions.<Response<List<ISO3166Model>>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<List<ISO3166Model>>>() {
                        @Override
                        public void onSuccess(Response<List<ISO3166Model>> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null && response.body().size() > 0) {
                                    List<ISO3166Model> list = response.body();
                                    for (ISO3166Model model : list) {
                                        if (model.getCode().contains("VN-OTHER")) {
                                            list.remove(model);
                                            break;
                                        }
                                    }
                                    if (list.size() > 0) {
                                        listener.onSuccess(list.get(0));
                                    } else {
                                        listener.onError();
                                    }
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * Fetches a single ward by its upper-cased code, following the same pattern as
     * loadDistrictByCode.
     */
    public static void loadWardByCode(String wardCode, final OnISO3166ModelResponse listener) {
        if (wardCode != null) {
            GoSellApi.getMarketService().getWardByCode(wardCode.toUpperCase())
                    .compose(RxFunctions.<Response<ISO3166Model>>applyIOSchedulersSingle())
                    .subscribe(new DisposableSingleObserver<Response<ISO3166Model>>() {
                        @Override
                        public void onSuccess(Response<ISO3166Model> response) {
                            if (listener != null) {
                                if (response != null && response.isSuccessful() && response.body() != null) {
                                    listener.onSuccess(response.body());
                                } else {
                                    listener.onError();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (listener != null) {
                                listener.onError();
                            }
                        }
                    });
        } else {
            if (listener != null) {
                listener.onError();
            }
        }
    }

    /**
     * This overload keeps the country name in the generated address string.
     */
    public static void loadFullAddress(CustomerProfileAddressModel addressModel, final OnGroupISO3166ModelResponse listener) {
        loadFullAddress(addressModel, false, listener);
    }

    /**
     * Resolves the codes stored in an address model into location entries and a display string. A
     * null model makes no request and calls no callback. For an address outside Vietnam it
     * resolves the country and state; otherwise it resolves the city, district and ward. On
     * success the matching onSuccessOutsideVietnam or onSuccessInsideVietnam runs first, then
     * onSuccess receives the string.
     */
    public static void loadFullAddress(CustomerProfileAddressModel addressModel, final boolean withoutCountry, final OnGroupISO3166ModelResponse listener) {

        if (addressModel != null) {
            // This flag decides which model fields are read: the country and location codes
            // outside Vietnam, or the location, district and ward codes inside it.
            if (addressModel.isOutSideVietnamAddress()) {
                String countryCode = addressModel.getCountryCode();
                String stateCode = addressModel.getLocationCode();

                // Missing codes are replaced rather than skipped so that both requests are still
                // made and toUpperCase cannot fail. A null country falls back to VN, and a null
                // state becomes an empty code.
                if (countryCode == null)
                    countryCode = "VN";
                if (stateCode == null)
                    stateCode = "";

                // Single.zip waits for both requests and calls apply once with both responses. If
                // either request errors, the zipped Single errors and onError below runs, with no
                // partial result.
                Single.zip(GoSellApi.getMarketService().getCountryByCode(countryCode.toUpperCase()),
                        GoSellApi.getMarketService().getStateByCode(stateCode.toUpperCase()), new BiFunction<Response<ISO3166Model>, Response<ISO3166Model>, List<ISO3166Model>>() {
                            @Override
                            public List<ISO3166Model> apply(@NonNull Response<ISO3166Model> response, @NonNull Response<ISO3166Model> response2) throws Exception {
                                // An unsuccessful HTTP response becomes an empty ISO3166Model
                                // placeholder instead of an error. The list therefore always holds
                                // exactly two entries, country then state, and one bad code does
                                // not discard the other result.
                                List<ISO3166Model> result = new ArrayList<>();
                                if (response.isSuccessful() && response.body() != null) {
                                    result.add(response.body());
                                } else {
                                    result.add(new ISO3166Model());
                                }
                                if (response2.isSuccessful() && response2.body() != null) {
                                    result.add(response2.body());
                                } else {
                                    result.add(new ISO3166Model());
                                }
                                return result;
                            }
                        }).compose(RxFunctions.<List<ISO3166Model>>applyIOSchedulersSingle())
                        .subscribe(new DisposableSingleObserver<List<ISO3166Model>>() {
                            @Override
                            public void onSuccess(List<ISO3166Model> list) {
                                if (listener != null) {
                                    // Index 0 is the country and index 1 is the state, in the
                                    // order apply added them.
                                    if (list != null && list.size() == 2) {
                                        listener.onSuccessOutsideVietnam(list.get(0), list.get(1));
                                        listener.onSuccess(generateAddressStringOutsideVietnam(addressModel, list.get(0), list.get(1), withoutCountry));
                                    } else {
                                        listener.onError();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        });
            } else {
                // Inside Vietnam the location code field holds the city code, while in the other
                // branch the same field holds the state code.
                final String cityCode = addressModel.getLocationCode();
                final String districtCode = addressModel.getDistrictCode();
                final String wardCode = addressModel.getWardCode();

                // Null codes become empty strings so that toUpperCase can be called and all three
                // requests are still made.
                String mCityCode = cityCode;
                String mDistrictCode = districtCode;
                String mWardCode = wardCode;

                if (cityCode == null)
                    mCityCode = "";
                if (districtCode == null)
                    mDistrictCode = "";
                if (wardCode == null)
                    mWardCode = "";

                // This three-source zip of the city, district and ward requests has the same
                // all-or-error behaviour as the two-source zip above.
                Single.zip(GoSellApi.getMarketService().getCityByCode(mCityCode.toUpperCase()),
                        GoSellApi.getMarketService().getDistrictByCode(mDistrictCode.toUpperCase()),
                        GoSellApi.getMarketService().getWardByCode(mWardCode.toUpperCase()),
                        new Function3<Response<ISO3166Model>, Response<ISO3166Model>, Response<ISO3166Model>, List<ISO3166Model>>() {
                            @Override
                            public List<ISO3166Model> apply(@NonNull Response<ISO3166Model> response, @NonNull Response<ISO3166Model> response2, @NonNull Response<ISO3166Model> response3) throws Exception {
                                // Each unsuccessful response is replaced by an empty ISO3166Model,
                                // so the list always holds three entries in city, district, ward
                                // order, which matches the indexes used in onSuccess.
                                List<ISO3166Model> result = new ArrayList<>();
                                if (response.isSuccessful() && response.body() != null) {
                                    result.add(response.body());
                                } else {
                                    result.add(new ISO3166Model());
                                }
                                if (response2.isSuccessful() && response2.body() != null) {
                                    result.add(response2.body());
                                } else {
                                    result.add(new ISO3166Model());
                                }
                                if (response3.isSuccessful() && response3.body() != null) {
                                    result.add(response3.body());
                                } else {
                                    result.add(new ISO3166Model());
                                }
                                return result;
                            }
                        }).compose(RxFunctions.<List<ISO3166Model>>applyIOSchedulersSingle())
                        .subscribe(new DisposableSingleObserver<List<ISO3166Model>>() {
                            @Override
                            public void onSuccess(List<ISO3166Model> list) {
                                if (listener != null) {
                                    if (list != null && list.size() == 3) {
                                        listener.onSuccessInsideVietnam(list.get(0), list.get(1), list.get(2));
                                        listener.onSuccess(generateAddressStringInsideVietnam(addressModel, list.get(0), list.get(1), list.get(2), withoutCountry));
                                    } else {
                                        listener.onError();
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (listener != null) {
                                    listener.onError();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Joins the free-text fields and the resolved names with ", " in this order: street, address2,
     * city text, state name, zip code and country name. Every part after the street is added only
     * when non-empty, and the country is left out when withoutCountry is true. For example, street
     * "12 Main St", an empty address2, city "Springfield", state "Ohio", zip "45501" and country
     * "United States" give "12 Main St, Springfield, Ohio, 45501, United States". A null model
     * gives "".
     */
    private static String generateAddressStringOutsideVietnam(CustomerProfileAddressModel addressModel, ISO3166Model country, ISO3166Model state, boolean withoutCountry) {

        String fullAddress = "";
        if (addressModel != null) {
            // The street is not checked for emptiness, so a null or empty street makes the result
            // start with ", " whenever later parts exist.
            if (addressModel.getAddress() != null) {
                fullAddress = addressModel.getAddress();
            }

            if (!StringUtils.isEmpty(addressModel.getAddress2())) {
                fullAddress += ", " + addressModel.getAddress2();
            }

            if (!StringUtils.isEmpty(addressModel.getCity())) {
                fullAddress += ", " + addressModel.getCity();
            }

            if (state != null && !StringUtils.isEmpty(state.getDisplayName())) {
                fullAddress += ", " + state.getDisplayName();
            }

            if (!StringUtils.isEmpty(addressModel.getZipCode())) {
                fullAddress += ", " + addressModel.getZipCode();
            }

            if (!withoutCountry && country != null && !StringUtils.isEmpty(country.getDisplayName())) {
                fullAddress += ", " + country.getDisplayName();
            }
        }
        return fullAddress;
    }

    /**
     * Builds the string for an address in Vietnam, with the part order depending on
     * AppUtils.isInCountry. When it is true the parts run street, ward, district, city, then the
     * general_vietnam string; otherwise they run street, general_vietnam, city, district, ward.
     * With street "1 A St", ward "W", district "D", city "C" and withoutCountry false, the two
     * orders give "1 A St, W, D, C, <general_vietnam>" and "1 A St, <general_vietnam>, C, D, W".
     */
    private static String generateAddressStringInsideVietnam(CustomerProfileAddressModel addressModel, ISO3166Model city, ISO3166Model district, ISO3166Model ward, boolean withoutCountry) {

        String fullAddress = "";
        if (addressModel != null) {

            if (addressModel.getAddress() != null) {
                fullAddress = addressModel.getAddress();
            }

            if (AppUtils.isInCountry()) {

                if (ward != null && !StringUtils.isEmpty(ward.getDisplayName())) {
                    fullAddress += ", " + ward.getDisplayName();
                }

                if (district != null && !StringUtils.isEmpty(district.getDisplayName())) {
                    fullAddress += ", " + district.getDisplayName();
                }

                if (city != null && !StringUtils.isEmpty(city.getDisplayName())) {
                    fullAddress += ", " + city.getDisplayName();
                }

                // The country part comes from a string resource rather than a lookup, so it is
                // appended whenever withoutCountry is false, even if the city, district and ward
                // all failed to resolve.
                if (!withoutCountry) {
                    fullAddress += ", " + AppUtils.getString(R.string.general_vietnam);
                }
            } else {

                // In this branch the country follows straight after the street, so the regions run
                // from largest to smallest.
                if (!withoutCountry) {
                    fullAddress += ", " + AppUtils.getString(R.string.general_vietnam);
                }

                if (city != null && !StringUtils.isEmpty(city.getDisplayName())) {
                    fullAddress += ", " + city.getDisplayName();
                }

                if (district != null && !StringUtils.isEmpty(district.getDisplayName())) {
                    fullAddress += ", " + district.getDisplayName();
                }

                if (ward != null && !StringUtils.isEmpty(ward.getDisplayName())) {
                    fullAddress += ", " + ward.getDisplayName();
                }
            }
        }
        return fullAddress;
    }

    /*
    Load and save the address stored in the customer profile
     */

    public static void getFromCustomerProfile(String apiKey, String customerId, final OnGetAddressFromCustomerProfileResponse listener) {

        // Reads the customer's stored address using the given apiKey and customerId. Only a 2xx
        // response with a body is passed on, and everything else reaches onError.
        GoSellApi.getGoSellService().getCustomerAddress(apiKey, customerId)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<CustomerProfileAddressModel>>() {
                    @Override
                    public void onSuccess(Response<CustomerProfileAddressModel> response) {
                        if (listener != null) {
                            if (response != null && response.isSuccessful() && response.body() != null) {
                                listener.onSuccess(response.body());
                            } else {
                                listener.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Sends the model to the GoSell service. A 2xx status alone counts as success, and the String
     * body is not read.
     */
    public static void saveAddressToProfile(CustomerProfileAddressModel addressModel, final OnSaveAddressToProfileResponse listener) {

        GoSellApi.getGoSellService().saveCustomerAddress(addressModel)
                .compose(RxFunctions.applyIOSchedulersSingle())
                .subscribe(new DisposableSingleObserver<Response<String>>() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (listener != null) {
                            if (response != null && response.isSuccessful()) {
                                listener.onSuccess();
                            } else {
                                listener.onError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            listener.onError();
                        }
                    }
                });
    }

    /**
     * Callback for getFromCustomerProfile. When a listener is given, exactly one of its two
     * methods runs per call.
     */
    public interface OnGetAddressFromCustomerProfileResponse {

        void onSuccess(CustomerProfileAddressModel model);

        void onError();
    }

    /**
     * Callback for saveAddressToProfile. onSuccess carries no data because the response body is
     * ignored.
     */
    public interface OnSaveAddressToProfileResponse {

        void onSuccess();

        void onError();
    }

    /**
     * Callback for the list lookups such as getListCountries and getListState. The list passed to
     * onSuccess is non-null and has already had its first VN-OTHER entry removed, if it had one.
     */
    public interface OnListISO3166ModelResponse {

        void onSuccess(List<ISO3166Model> list);

        void onError();
    }

    /**
     * Callback for the single-entry lookups (the load…ByCode and loadFirst… methods), where
     * onSuccess receives the resolved entry and onError covers null codes, HTTP failures, empty
     * lists and thrown errors.
     */
    public interface OnISO3166ModelResponse {

        void onSuccess(ISO3166Model model);

        void onError();
    }

    /**
     * Callback for loadFullAddress. On success, exactly one of onSuccessInsideVietnam or
     * onSuccessOutsideVietnam is called, followed by onSuccess with the display string. The
     * entries passed in can be empty placeholders for codes whose lookup was not successful.
     */
    public interface OnGroupISO3166ModelResponse {

        void onSuccess(String fullAddress);

        void onSuccessInsideVietnam(ISO3166Model city, ISO3166Model district, ISO3166Model ward);

        void onSuccessOutsideVietnam(ISO3166Model country, ISO3166Model state);

        void onError();
    }
}
