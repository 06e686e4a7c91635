/*
 * Declares the HTTP calls a storefront mobile client makes to a set of backend services, covering
 * store info, catalog listings and search, product and booking carts, checkout and payment
 * confirmation, orders, loyalty points, reviews, flash sales, wholesale pricing and drop-ship
 * partner data. The methods are Retrofit declarations with no logic of their own. Each returns a
 * cold RxJava Single of a Retrofit Response, so nothing is sent until subscription and every
 * caller reads the HTTP status itself. The interface keeps no state: ids that come back from one
 * call, such as store, item, order or order-group ids, are what later calls take as path or query
 * values. Product carts (shop-carts) and booking carts (shop-carts-booking) are parallel families,
 * each with its own add, edit, delete, info, coupon and wholesale calls.
 */
package com.renrato.gosell.rest.services;

import com.google.gson.JsonObject;
import com.renrato.gosell.shared.model.BranchModel;
import com.renrato.gosell.shared.model.PaypalTransactionModel;
import com.renrato.gosell.shared.model.ReviewSettingModel;
import com.renrato.gosell.shared.model.RewardResponse;
import com.renrato.gosell.shared.model.commission.ItemCommissionModel;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignModel;
import com.renrato.gosell.shared.model.flash_sale.FlashSaleCampaignResponse;
import com.renrato.gosell.shared.model.loyalty.LoyaltyEarningPointModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointDetailModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointSettingModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyPointValueModel;
import com.renrato.gosell.shared.model.loyalty.LoyaltyRedeemPointModel;
import com.renrato.gosell.shared.model.request.CalculateEarnPointRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatRequestModel;
import com.renrato.gosell.shared.model.request.CheckVatResponseModel;
import com.renrato.gosell.shared.model.request.RequestCheckMembershipDiscount;
import com.renrato.gosell.shared.model.response.CalculateEarnPointResponseModel;
import com.renrato.gosell.shared.model.response.ResponseMembershipDiscount;
import com.renrato.gosell.ui.general.model.CustomerProfileAddressModel;
import com.renrato.gosell.ui.general.model.LoginFacebookSettingModel;
import com.renrato.gosell.ui.general.model.PageContentModel;
import com.renrato.gosell.ui.general.model.TermModel;
import com.renrato.gosell.ui.modules.barcode.model.CustomerProfileModel;
import com.renrato.gosell.ui.modules.booking.model.EditServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.booking.model.RequestServiceConfirmPayment;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCheckoutRequestModel;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingCompleteResponseModel;
import com.renrato.gosell.ui.modules.booking.model.ServiceBookingListModel;
import com.renrato.gosell.ui.modules.messenger.model.MembershipInformation;
import com.renrato.gosell.ui.modules.partner.model.PartnerPackageModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerProfileModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerRegistrationModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerReportModel;
import com.renrato.gosell.ui.modules.partner.model.PartnerStoreSettingModel;
import com.renrato.gosell.ui.modules.scanner.SearchProductModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckCouponVM;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutConfirmModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutDeliveryAndPaymentInfoPostModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.CheckoutResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOnlineResponse;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ConfirmOrderCompletedResponseModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.EditShoppingCartItemsModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.GetProductWholeSaleRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.MyShoppingCartModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.OrderGroupInfoModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ServiceBookingRequestModel;
import com.renrato.gosell.ui.modules.tabs.cart.checkout.model.ShoppingCartInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ChatPageModel;
import com.renrato.gosell.ui.modules.tabs.home.model.CollapsibleMenuItem;
import com.renrato.gosell.ui.modules.tabs.home.model.CollectionDetail;
import com.renrato.gosell.ui.modules.tabs.home.model.GATrackingCodeModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSHomeFeaturedLevel1Category;
import com.renrato.gosell.ui.modules.tabs.home.model.GSMobileThemeConfigModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductCollectionModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSProductModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GSStoreInfoModel;
import com.renrato.gosell.ui.modules.tabs.home.model.GsProductWholeSale;
import com.renrato.gosell.ui.modules.tabs.home.model.MenuModel;
import com.renrato.gosell.ui.modules.tabs.home.model.Order;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderDetailModel;
import com.renrato.gosell.ui.modules.tabs.home.model.OrderHistoryModel;
import com.renrato.gosell.ui.modules.tabs.home.model.ProductReviewModel;
import com.renrato.gosell.ui.modules.tabs.home.model.SellerMenuModel;
import com.renrato.gosell.ui.modules.tabs.home.model.WholeSaleUser;
import com.renrato.gosell.ui.modules.tabs.home.model.WholesaleItem;

import io.reactivex.Single;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation at runtime, and each method maps its annotation to one
 * request. With the RxJava call adapter, a Single of Response emits for any HTTP status and errors
 * only on I/O or body conversion failures, so callers must check isSuccessful before reading
 * body(). A path with a leading slash resolves from the host root, while a path without one is
 * appended to the base URL's own path. The two styles used here reach the same endpoints only
 * while the base URL has no path of its own.
 */
public interface GoSellService {

    /**
     * The storeId is a boxed Long used as a path value, and Retrofit rejects a null path value
     * with an IllegalArgumentException while building the request. The page and size go out as
     * query parameters.
     */
    @GET("storeservice/api/store-branch/store-front/active/{storeId}")
    Single<Response<List<BranchModel>>> getBranches(@Path("storeId") Long storeId, @Query("page")int page, @Query("size")int size);

    /**
     * The client type MOBILE is fixed in the path, so this asks only for the mobile variant of the
     * shop info.
     */
    @GET("/storeservice/api/shop-infos/stores/{storeId}/clientTypes/MOBILE")
    Single<Response<GSStoreInfoModel >> getStoreInfo(@Path("storeId") long storeId);

    /**
     * Answers, as a list, every collection entry the server returns for the product id.
     */
    @GET("/itemservice/api/collections/products/{productId}")
    Single<Response<List<GSProductCollectionModel>>>getProductCollectionName(@Path("productId") long productId);

    /**
     * The Java argument storeId fills the {sellerId} path segment. The platform=APP filter is
     * fixed in the URL, and the body is declared as a plain String, so interpreting the theme
     * value is left to the caller.
     */
    @GET("/themeservices/api/store/{sellerId}/themes/active/value?platform=APP")
    Single<Response<String>>requestTheme(@Path("sellerId")long storeId);

    @GET("storeservice/api/stores/store-ga-code/{storeId}")
    Single<Response<GATrackingCodeModel >> getGATrackingId(@Path("storeId")long storeId);

    /**
     * Writes with PUT, sending the whole address model as the JSON body; the read counterpart
     * below addresses the same record by store and user in the path instead.
     */
    @PUT("beehiveservices/api/customer-addresses")
    Single<Response<String>> saveCustomerAddress(@Body CustomerProfileAddressModel inputBody);

    /**
     * Both ids are Strings here, while getCustomerProfile takes the same pair as long. Retrofit
     * URL-encodes path values, so a slash inside either value reaches the server as %2F rather
     * than as a new segment. The GOSELL segment is fixed.
     */
    @GET("beehiveservices/api/customer-addresses/{storeId}/{userId}/GOSELL")
    Single<Response<CustomerProfileAddressModel >> getCustomerAddress(@Path("storeId") String storeId, @Path("userId") String userId);

    @GET("/itemservice/api/menus")
    Single<Response<List<SellerMenuModel>>> getSellerMenus(@Query("sellerId") long sellerId);

    /**
     * type=ALL is fixed in the URL; the sellerId query goes out together with the menu id in the
     * path.
     */
    @GET("/itemservice/api/menus/{menuId}/menu-items?type=ALL")
    Single<Response<List<CollapsibleMenuItem>>> getCollapsibleMenuItems(@Path("menuId") long menuId, @Query("sellerId") long sellerId);

    /**
     * menu_size=5, size=4 and the sort by lastModifiedDate descending are fixed in the URL, so the
     * caller cannot change these caps or the order.
     */
    @GET("/itemservice/api/menus/{menuId}/menu-items/collections?menu_size=5&size=4&sort=lastModifiedDate,desc")
    Single<Response<List<MenuModel>>> getAllStoreMenus(@Path("menuId") long menuId, @Query("sellerId") long sellerId);

    /**
     * The fixed query is pre-encoded: %3A is a colon, so the server reads
     * metadata=productCatalogType:PRODUCT. The answer is a tree of terms delivered as a list.
     */
    @GET("/catalogservices/api/terms/tree/store-ids/{storeId}?taxonomy=product-catalog&metadata=productCatalogType%3APRODUCT")
    Single<Response<List<TermModel>>> getSearchCategoryFilter(@Path("storeId") long storeId);

    @GET("/itemservice/api/store/storefront/{storeId}/items?isPromotion=true")
    Single<Response<List<GSProductModel>>> getHomePromotionItems(@Path("storeId") long storeId,
                                                         @Query("collectionId") Long collectionId,
                                                         @Query("sort") String sort,
                                                         @Query("page") int page,
                                                         @Query("size")int size,
                                                         @Query("langKey") String langKey);

    /**
     * %2C is an encoded comma, so the server sees sort=createdDate,desc, newest first. Only
     * BUSINESS_PRODUCT items with isPromotion=false are asked for.
     */
    @GET("itemservice/api/store/storefront/{storeId}/items?sort=createdDate%2Cdesc&isPromotion=false&platform=APP&itemType=BUSINESS_PRODUCT")
    Single<Response<List<GSProductModel>>> getLatestProducts(@Path("storeId") long storeId,
                                                     @Query("page") int page,
                                                     @Query("size") int size,
                                                     @Query("langKey") String langKey);

    /**
     * Same item listing as getLatestProducts, with the promotion filter flipped to true and the
     * order set to discount descending.
     */
    @GET("itemservice/api/store/storefront/{storeId}/items?itemType=BUSINESS_PRODUCT&isPromotion=true&sort=discount%2Cdesc&platform=APP")
    Single<Response<List<GSProductModel>>> getDiscountProducts(
            @Path("storeId") long storeId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("langKey") String langKey
    );

    /**
     * Services counterpart of getLatestProducts: itemType=SERVICE, isPromotion=false, newest
     * first.
     */
    @GET("itemservice/api/store/storefront/{storeId}/items?itemType=SERVICE&isPromotion=false&sort=createdDate%2Cdesc&platform=APP")
    Single<Response<List<GSProductModel>>> getLatestServices(
            @Path("storeId") long storeId,
            @Query("page") int page,
            @Query("size") int size,
            @Query("langKey") String langKey
    );

    /**
     * Targets the products_services path, so one collection's products and services come back in
     * one list. A null collectionId or sort is omitted from the query.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/products_services?platform=APP")
    Single<Response<List<GSProductModel>>> getItemsInsideCollection(
            @Path("storeId") long storeId,
            @Query("collectionId") Long collectionId,
            @Query("sort") String sort,
            @Query("page") int page,
            @Query("size")int size,
            @Query("langKey") String langKey
    );

    /**
     * Unlike the item listings above, this fixes no itemType or promotion filter; only the sort,
     * paging and language come from the caller.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items?platform=APP")
    Single<Response<List<GSProductModel>>> getItemsInsideMenuAll(
            @Path("storeId") long storeId,
            @Query("sort") String sort
            , @Query("page") int page
            , @Query("size")int size
            , @Query("langKey") String langKey
    );

    @GET("itemservice/api/store-item-reviews/store/{storeId}")
    Single<Response<ReviewSettingModel>> getReviewSettings(@Path("storeId")long storeId);

    @GET("beehiveservices/api/loyalty-point-settings/store/{storeId}")
    Single<Response<LoyaltyPointSettingModel>> getLoyaltySettings(@Path("storeId") long storeId);

    /**
     * Takes the ids as long, while getCustomerAddress takes the same store and user as Strings;
     * both end up as digits in the URL.
     */
    @GET("beehiveservices/api/customer-profiles/{storeId}/{userId}/GOSELL")
    Single<Response<CustomerProfileModel >> getCustomerProfile(@Path("storeId") long storeId, @Path("userId") long userId);

    //Get My Shop Cart By Store Id
    @GET("/orderservices2/api/shop-carts/my-shop-cart-by-store/{storeId}")
    Single<Response<MyShoppingCartModel>> getMyShopCart(@Path("storeId") long storeId, @Query("langKey") String langKey);

    /**
     * The body is a raw okhttp RequestBody, which Retrofit sends as-is without its converter, so
     * the caller picks the media type and serialises the fields itself.
     */
    @PUT("beehiveservices/api/customer-profiles/edit/storefront/{storeId}")
    Single<Response<String>> saveCustomerGenderAndBirthday(@Path("storeId") long storeId, @Body RequestBody body);

    /**
     * Page 0, size 20 and the createdDate descending sort are fixed in the URL, so this can fetch
     * only one page of up to twenty similar items.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection?page=0&size=20&sort=createdDate,DESC&platform=APP")
    Single<Response<List<GSProductModel>>> getSimilarItems(@Path("storeId") long storeId, @Path("itemId") long itemId, @Query("langKey") String langKey);

    /**
     * One product of the store with its variations, stock per branch and images, in the language
     * asked for.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/products/{itemId}")
    Single<Response<GSProductModel>> getProductDetail(@Path("storeId") long storeId, @Path("itemId") long itemId, @Query("langKey") String langKey);

    /**
     * Same request as getSimilarItems with itemType=SERVICE added to the fixed query.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}/similar-collection?page=0&size=20&sort=createdDate,DESC&itemType=SERVICE&platform=APP")
    Single<Response<List<GSProductModel>>> getSimilarServiceItems(@Path("storeId") long storeId, @Path("itemId") long itemId, @Query("langKey") String langKey);

    /**
     * Answers a single membership level for one customer at the seller, whereas
     * getMembershipInformation pages through the seller's membership list.
     */
    @GET("beehiveservices/api/memberships/level")
    Single<Response<MembershipInformation>> getMembershipLevel(@Query("sellerId") long sellerId, @Query("customerId") long customerId);

    /**
     * A null sort is left out of the query, and the server's default order then applies.
     */
    @GET("/beehiveservices/api/memberships")
    Single<Response<List<MembershipInformation>>> getMembershipInformation(@Query("sellerId") long sellerId,
                                                         @Query("page") int page,
                                                         @Query("size")int size,
                                                         @Query("sort") String sort);

    /**
     * searchType=BARCODE with page 0 and size 1 is fixed, so one result is asked for. The keyword
     * carries the scanned code, and the two booleans go out as the strings true or false.
     */
    @GET("itemservice/api/store/{storeId}/item-model/suggestion?searchType=BARCODE&page=0&size=1")
    Single<Response<List<SearchProductModel>>> searchProductByBarCode(
                                                              @Path("storeId") long storeId,
                                                              @Query("keyword") String keyword,
                                                              @Query("ignoreInActive") boolean ignoreInActive,
                                                              @Query("ignoreDeposit")boolean ignoreDeposit);

    @GET("/orderservices2/api/my/bc-orders/{id}/details")
    Single<Response<OrderDetailModel>> getMyOrder(@Path("id") long id);

    /**
     * The message id is a String path value and is URL-encoded like any other.
     */
    @PUT("/messageservices/api/messages/user/mark-as-read/{id}")
    Single<Response<String>> markOneAsRead(@Path("id") String messageId);

    /**
     * Posts to the product-only search with page size 20 fixed. storeId and page go in the query,
     * and the search criteria go in a raw RequestBody the caller builds.
     */
    @POST("/itemservice/api/product/searchbystore?size=20")
    Single<Response<List<GSProductModel>>> searchPAD(
            @Query("storeId") long storeId
            , @Query("page") int page
            , @Body RequestBody inputBody);

    /**
     * Products-and-services counterpart of searchPAD: it adds platform=APP and langKey, and still
     * fixes the page size at 20.
     */
    @POST("/itemservice/api/products-services/search-by-store?size=20&platform=APP")
    Single<Response<List<GSProductModel>>> searchPSAD(
            @Query("storeId") long storeId
            , @Query("page") int page
            , @Query("langKey") String langKey
            , @Body RequestBody inputBody);

    /**
     * Unlike the two searches above, the caller supplies size and sort here; the body is again a
     * raw RequestBody.
     */
    @POST("itemservice/api/products-services/suggestion-by-store?platform=APP")
    Single<Response<List<GSProductModel>>> getSuggestions(
            @Query("storeId") long storeId
            , @Query("langKey") String langKey
            , @Query("sort") String sort
            , @Query("size") int size
            , @Query("page") int page
            , @Body RequestBody inputBody);

    /**
     * Both ids are boxed Long path values, so a null for either fails while the request is being
     * built, before anything is sent.
     */
    @GET("orderservices2/api/gs-discount/rewards/store/{storeId}/user/{userId}")
    Single<Response<RewardResponse>> getRewards(@Path("storeId")Long storeId, @Path("userId") Long userId);

    /**
     * Posts the membership discount check for the product cart.
     */
    @POST("/orderservices2/api/shop-carts/membership/check/gosell")
    Single<Response<ResponseMembershipDiscount>> checkMembershipDiscount(@Body RequestCheckMembershipDiscount inputBody);

    /**
     * Product-cart coupon check; checkServiceCouponCode posts the same CheckCouponVM type to the
     * booking-cart path.
     */
    @POST("/orderservices2/api/shop-carts/coupon/check/gosell")
    Single<Response<CheckCouponResponseModel>> checkCouponCode(@Body CheckCouponVM inputBody);

    /**
     * Checks out the product cart with a coupon, sending the edited cart items model. It answers
     * CheckoutResponseModel, the same type checkoutServiceBookingWithCoupon answers for bookings.
     */
    @POST("/orderservices2/api/bc-orders/checkout/gosell/coupon")
    Single<Response<CheckoutResponseModel>> checkoutWithCouponCode(@Body EditShoppingCartItemsModel inputBody);

    /**
     * This call and getLoginFacebookSetting share the app-config path and both read
     * LoginFacebookSettingModel. This one reads the client id; the other reads whether login is
     * enabled.
     */
    @GET("facebookservices/api/app-configs/store/{storeId}/client-id")
    Single<Response<LoginFacebookSettingModel>> getFacebookAppID(@Path("storeId") long storeId);

    @GET("facebookservices/api/app-configs/store/{storeId}/enabled-login")
    Single<Response<LoginFacebookSettingModel>> getLoginFacebookSetting(@Path("storeId") long storeId);


    /**
     * size=6 and page=0 are fixed, so this fetches one page of at most six items in the caller's
     * sort.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items?size=6&page=0")
    Single<Response<List<GSProductModel>>> getTopNewProducts(@Path("storeId") long storeId, @Query("sort")String sort, @Query("langKey") String langKey);

    /**
     * bundle_id and check_new_theme go out as query names exactly as written, underscores
     * included.
     */
    @GET("/beehiveservices/api/mobile-config")
    Single<Response<GSMobileThemeConfigModel>> getMobileThemeConfigs(@Query("bundle_id") String bundle_id,@Query("check_new_theme") boolean check_new_theme);

    @GET("/itemservice/api/collections/{collectionId}")
    Single<Response<CollectionDetail>> getCollectionDetail(@Path("collectionId") long collectionId);

    /**
     * A null status is omitted from the query, leaving the list unfiltered by status.
     */
    @GET("/orderservices2/api/my/storefront-orders/{storeId}")
    Single<Response<List<OrderHistoryModel>>> filterOrderList(@Path("storeId") long storeId
            , @Query("status") String status
            , @Query("page") int page
            , @Query("size")int size);

    /**
     * Uses the same cancel path as cancelServiceBooking further down. This one starts with a slash
     * and reads the answer as OrderDetailModel, while that one reads a String.
     */
    @POST("/orderservices2/api/bc-orders/{id}/cancel")
    Single<Response<OrderDetailModel>> cancelOrder(@Path("id") long id);

    /**
     * buyerId is a String here and in the loyalty calls below, while other calls take user ids as
     * long.
     */
    @GET("orderservices2/api/loyalty-earning-points/earning-point-details/list")
    Single<Response<List<LoyaltyEarningPointModel>>> getLoyaltyEarnPointList(@Query("storeId") long storeId
            , @Query("buyerId") String buyerId);

    /**
     * Answers one LoyaltyPointValueModel for earned points, whereas getLoyaltyPointSummary answers
     * a list of the same type across point types.
     */
    @GET("orderservices2/api/loyalty-earning-points/all-point-types/earn")
    Single<Response<LoyaltyPointValueModel>> getLoyaltyEarnedPoints(@Query("storeId") long storeId, @Query("buyerId") String buyerId);

    @GET("orderservices2/api/loyalty-earning-points/all-point-types/summary")
    Single<Response<List<LoyaltyPointValueModel>>> getLoyaltyPointSummary(@Query("storeId") long storeId, @Query("buyerId") String buyerId);

    @GET("orderservices2/api/loyalty-spending-points/spending-point-details/list")
    Single<Response<List<LoyaltyRedeemPointModel>>> getLoyaltyRedeemPointList(@Query("storeId") long storeId, @Query("buyerId") String buyerId);

    /**
     * sourceId and type are String path values and are URL-encoded by Retrofit.
     */
    @GET("orderservices2/api/loyalty-earning-points/sources/{sourceId}/type/{type}")
    Single<Response<LoyaltyPointDetailModel>> getLoyaltyPointDetail(@Path("sourceId") String sourceId, @Path("type") String type);

        //Flashsale
    @GET("itemservice/api/campaigns/product/{productId}")
    Single<Response<FlashSaleCampaignModel>> checkProductFlashSale(@Path("productId") long productId, @Query("modelId")Long model_id, @Query("langKey") String langKey);

    /**
     * campaignId goes in the path, but storeId goes in the query; platform=APP and
     * isStoreFront=true are fixed.
     */
    @GET("itemservice/api/campaigns/{campaignId}?platform=APP&isStoreFront=true")
    Single<Response<FlashSaleCampaignModel>> getItemsByCampaign(@Path("campaignId") long campaignId,@Query("storeId") long storeId, @Query("langKey") String langKey);

    /**
     * The date String is placed in the path and URL-encoded, so a slash in it becomes %2F instead
     * of splitting the path. includeNext=true is fixed.
     */
    @GET("itemservice/api/campaigns/{storeId}/date/{date}?platform=APP&includeNext=true")
    Single<Response<FlashSaleCampaignResponse>> getCampaignListAtDate(@Path("storeId") long storeId,@Path("date") String date, @Query("langKey") String langKey);


    /**
     * The single item id is sent as the lstProduct query value. By contrast,
     * checkProductWholesaleWithBranch posts its product ids in a body.
     */
    @GET("orderservices2/api/check-service-wholesale/{storeId}/{userId}")
    Single<Response<List<GsProductWholeSale>>> getServiceWholesale(@Path("storeId") long stored,@Path("userId") long userId,@Query("lstProduct") long itemID);

    /**
     * Product-cart wholesale check; checkServiceWholesale posts the same request model to the
     * booking-cart path.
     */
    @POST("orderservices2/api/shop-carts/wholesale-of-cart/{storeId}")
    Single<Response<List<WholesaleItem>>> checkWholesaleDiscount(@Path("storeId") long stored,@Body GetProductWholeSaleRequestModel inputBody);

    /**
     * Reviews are paged by the caller's page, size and sort; a null sort is omitted.
     */
    @GET("itemservice/api/item-reviews/item/{itemId}")
    Single<Response<List<ProductReviewModel>>> getAllReviews(@Path("itemId") long itemId, @Query("page") int page, @Query("size") int size,@Query("sort") String sort);

    /**
     * Posts the review model as the body and reads the answer back as the same model type.
     */
    @POST("itemservice/api/item-reviews")
    Single<Response<ProductReviewModel>> submitReview(@Body ProductReviewModel reviewModel);

    /**
     * The header menu comes from the ssrstorefront service but is read into the same
     * CollapsibleMenuItem type as getCollapsibleMenuItems.
     */
    @GET("ssrstorefront/api/store-pages/store/{storeId}/get-current-header-menu")
    Single<Response<List<CollapsibleMenuItem>>> getCurrentHeaderMenu(@Path("storeId") long storeId,@Query("langKey") String langKey);

    /**
     * This path has neither a leading slash nor a service segment, so it resolves directly under
     * the base URL's own path.
     */
    @GET("api/chat-configs/store/{storeId}")
    Single<Response<ChatPageModel>> getChatPage(@Path("storeId") long storeId);

    @GET("paymentservices/api/payment-paypal/{orderId}")
    Single<Response<PaypalTransactionModel>> getPaypalTransaction(@Path("orderId") String orderId);

    /**
     * Product-cart summary; getMyBookingShoppingCartInfo is the booking-cart counterpart and reads
     * the same ShoppingCartInfoModel.
     */
    @GET("/orderservices2/api/shop-carts/my-shop-cart-info-by-store/{storeId}")
    Single<Response<ShoppingCartInfoModel>> getMyProductShoppingCartInfo(@Path("storeId") long storeId, @Query("langKey") String langKey);

    /**
     * Puts an item into the token user's product cart. The body is {itemId, modelId (-1 for none),
     * quantity, branchId}; a refusal answers 4xx with {"message": error key, "params": {...}}.
     */
    @POST("/orderservices2/api/shop-carts/add-to-cart")
    Single<Response<ShoppingCartInfoModel>> addToCart(@Body JsonObject inputBody, @Query("langKey") String langKey);

    /**
     * Sets the quantity of a product cart item, found by branch, item and model; answers the whole
     * cart.
     */
    @POST("/orderservices2/api/shop-carts/edit-shop-cart")
    Single<Response<MyShoppingCartModel>> editShoppingCartItem(@Body EditShoppingCartItemModel inputBody, @Query("langKey") String langKey);

    /**
     * Removes an item from the product cart; answers the cart's new count and total.
     */
    @DELETE("/orderservices2/api/shop-carts/items/{shopCartItemId}")
    Single<Response<MyShoppingCartModel>> deleteShoppingCartItem(@Path("shopCartItemId") long shopCartItemId, @Query("langKey") String langKey);

    /**
     * Reads page content by store and page id from itemservice; the next call reads by the same
     * ids from ssrstorefront.
     */
    @GET("itemservice/api/pages/detail/{storeId}/{pageId}")
    Single<Response<PageContentModel>> getPageIdContentHTML(@Path("storeId") long storeId,@Path("pageId") String pageId);

    @GET("ssrstorefront/api/custom-pages/{storeId}/{pageId}")
    Single<Response<PageContentModel>> getPageIdContentHTMLNewThemeEngine(@Path("storeId")long store_id, @Path("pageId")String page_id);

    /**
     * Looks up page content by url instead of by id. Retrofit encodes the url as a single query
     * value, so any ? or & inside it does not start new parameters.
     */
    @GET("itemservice/api/pages/detail_by_url/{storeId}")
    Single<Response<PageContentModel>> getPageUrlContentHTML(@Path("storeId") long storeId,@Query("url") String url);

    @GET("/itemservice/api/store/{storeId}/categories-second-level/items")
    Single<Response<List<GSHomeFeaturedLevel1Category>>> getHomeFeaturedCategories(@Path("storeId") long storeId);

    @POST("orderservices2/api/shop-carts/vat/check/gosell")
    Single<Response<CheckVatResponseModel>> checkVAT(@Body CheckVatRequestModel inputBody);

    /**
     * Adds a service to the booking cart and answers the whole cart as MyShoppingCartModel, unlike
     * the product addToCart, which answers ShoppingCartInfoModel and takes a langKey.
     */
    @POST("/orderservices2/api/shop-carts-booking/add-to-cart")
    Single<Response<MyShoppingCartModel>> addServiceToCart(@Body ServiceBookingRequestModel inputBody);

    @GET("orderservices2/api/shop-carts-booking/my-shop-cart-by-store/{storeId}")
    Single<Response<MyShoppingCartModel>> getServiceShoppingCart(@Path("storeId") long storeId, @Query("langKey") String langKey);

    /**
     * The quantity-only edit posts the same ServiceBookingRequestModel used for adding; the switch
     * edit below takes its own EditServiceBookingRequestModel.
     */
    @POST("orderservices2/api/shop-carts-booking/edit-shop-cart")
    Single<Response<MyShoppingCartModel>> editServiceBookingCartItemWithOnlyChangeQuantity(@Body ServiceBookingRequestModel input);

    @POST("orderservices2/api/shop-carts-booking/edit-shop-cart/switch")
    Single<Response<MyShoppingCartModel>> editServiceBookingCartItem(@Body EditServiceBookingRequestModel inputBody);

    @GET("/orderservices2/api/shop-carts-booking/my-shop-cart-info-by-store/{storeId}")
    Single<Response<ShoppingCartInfoModel>> getMyBookingShoppingCartInfo(@Path("storeId") long storeId, @Query("langKey") String langKey);

    /**
     * Removes the buyer's booking cart lines of the service; a null modelId or date is left out
     * of the query and then every line of the service goes.
     */
    @DELETE("orderservices2/api/shop-carts-booking/items/{itemId}")
    Single<Response<Void>> deleteServiceCartItem(@Path("itemId") long itemId, @Query("modelId") Long modelId, @Query("date") String date);

    /**
     * One storefront item (a product or a service) with its variations.
     */
    @GET("/itemservice/api/store/storefront/{storeId}/items/{itemId}")
    Single<Response<GSProductModel>> getItemDetail(@Path("storeId") long storeId, @Path("itemId") long itemId, @Query("langKey") String langKey);

    /**
     * Places the booking from a ServiceBookingRequestModel, the same request type used to add
     * services to the booking cart.
     */
    @POST("/orderservices2/api/bc-orders/booking")
    Single<Response<ConfirmOrderCompletedResponseModel>> makeServiceBooking(@Body ServiceBookingRequestModel inputBody);

    /**
     * Reads one booking into the Order model from the booking-details-full path.
     */
    @GET("/orderservices2/api/my/bc-orders/{bookingId}/booking-details-full")
    Single<Response<Order>> getServiceBookingDetail(@Path("bookingId") long bookingId);

    @POST("orderservices2/api/bc-orders/booking/coupon")
    Single<Response<CheckoutResponseModel>> checkoutServiceBookingWithCoupon(@Body ServiceBookingCheckoutRequestModel inputBody);

    /**
     * Here size comes before page in the parameter list, unlike most calls in this interface. A
     * call site that passes them in the usual order still compiles but sends each value under the
     * other query name.
     */
    @GET("orderservices2/api/my/storefront-booking/{storeId}")
    Single<Response<List<ServiceBookingListModel>>> getServiceBookingList(@Path("storeId") long storeId, @Query("size") int size, @Query("page") int page);

    @POST("orderservices2/api/shop-carts-booking/coupon/check/gosell")
    Single<Response<CheckCouponResponseModel>> checkServiceCouponCode(@Body CheckCouponVM inputBody);

    /**
     * Takes no paging parameters, so the caller cannot limit how many upcoming bookings come back.
     */
    @GET("/orderservices2/api/my/upcoming-bookings/{storeId}")
    Single<Response<List<ServiceBookingListModel>>> getUpcomingBooking(@Path("storeId") long storeId);

    @POST("orderservices2/api/shop-carts-booking/wholesale-of-cart/{storeId}")
    Single<Response<List<WholesaleItem>>> checkServiceWholesale(@Path("storeId") long stored, @Body GetProductWholeSaleRequestModel inputBody);

    /**
     * Booking payment has three confirmation calls: bank transfer here, cash in
     * serviceBookingConfirmPaymentCash, and online by provider. All three post the same
     * RequestServiceConfirmPayment body.
     */
    @POST("orderservices2/api/bc-orders/confirm-bank-transfer/booking")
    Single<Response<ServiceBookingCompleteResponseModel>> serviceBookingConfirmPaymentBankTransfer(@Body RequestServiceConfirmPayment inputBody);

    /**
     * Online booking confirmation takes the body first and the provider path value second;
     * finishServiceBookingConfirmOnline later completes it with the order group id and the same
     * provider string.
     */
    @POST("orderservices2/api/bc-orders/confirm-online/booking/{provider}")
    Single<Response<ConfirmOnlineResponse>> serviceBookingConfirmOnline(@Body RequestServiceConfirmPayment inputBody,@Path("provider") String provider);

    /**
     * Uses the same URL template as finishCheckoutConfirmOnline, but takes the group id as long
     * instead of String and reads the answer as ServiceBookingCompleteResponseModel.
     */
    @GET("orderservices2/api/bc-orders/confirm-online/{bcOrderGroupId}/finish/{provider}")
    Single<Response<ServiceBookingCompleteResponseModel>> finishServiceBookingConfirmOnline(@Path("bcOrderGroupId") long bcOrderGroupId,@Path("provider") String provider);

    @GET("orderservices2/api/check-user-has-wholesale/{storeId}/{userId}")
    Single<Response<WholeSaleUser>> checkUserHasWholeSale(@Path("storeId") long stored, @Path("userId") long userId);

    /**
     * Cash confirmation for bookings answers the same completion model as bank transfer and has no
     * finish step in this interface.
     */
    @POST("orderservices2/api/bc-orders/confirm-cash/booking")
    Single<Response<ServiceBookingCompleteResponseModel>> serviceBookingConfirmPaymentCash(@Body RequestServiceConfirmPayment inputBody);

    /**
     * Updates the partner found by partnerId with PUT, sending the whole profile model as the
     * body.
     */
    @PUT("affiliateservice/api/partners/store-partner/{partnerId}")
    Single<Response<String>> updatePartnerInfo(@Path("partnerId") long partnerId,@Body PartnerProfileModel inputBody);

    /**
     * The partner type DROP_SHIP is fixed in the path, so only drop-ship partner profiles are
     * read.
     */
    @GET("affiliateservice/api/partners/store/{storeId}/user/{userId}/type/DROP_SHIP")
    Single<Response<PartnerProfileModel>> getPartnerProfile(@Path("storeId")long storeId,@Path("userId")long userId);

    @POST("orderservices2/api/shop-carts/gosell/earn-point/calculate")
    Single<Response<CalculateEarnPointResponseModel>> calculateEarnPoint(@Body CalculateEarnPointRequestModel input);

    /**
     * Cancels a whole order group by id and answers a String, whereas cancelOrder and
     * cancelServiceBooking cancel a single order.
     */
    @POST("orderservices2/api/bc-orders/groups/{bcOrderGroupId}/cancel")
    Single<Response<String>> cancelCheckoutSession(@Path("bcOrderGroupId")long bcOrderGroupId);

    /**
     * Gives a checkout session its delivery info and payment method; answers its orders with the
     * shipping plans offered to that address.
     */
    @POST("orderservices2/api/bc-orders/update-delivery-info")
    Single<Response<List<OrderGroupInfoModel>>> updateDeliveryInfo(@Body CheckoutDeliveryAndPaymentInfoPostModel inputBody);

    /**
     * Cash and bank-transfer confirmation post the same CheckoutConfirmModel as the online call
     * and answer ConfirmOrderCompletedResponseModel directly, with no separate finish call in this
     * interface.
     */
    @POST("orderservices2/api/bc-orders/confirm-cash")
    Single<Response<ConfirmOrderCompletedResponseModel>> checkoutConfirmCod(@Body CheckoutConfirmModel inputBody);

    @POST("orderservices2/api/bc-orders/confirm-bank-transfer")
    Single<Response<ConfirmOrderCompletedResponseModel>> checkoutConfirmBankTransfer(@Body CheckoutConfirmModel inputBody);

    /**
     * Answers the url of the provider's payment page.
     */
    @POST("orderservices2/api/bc-orders/confirm-online/{provider}")
    Single<Response<ConfirmOnlineResponse>> checkoutConfirmOnline(@Body CheckoutConfirmModel inputBody, @Path("provider") String provider);

    /**
     * Completes the orders of a session paid online; HTTP 400 error.order.paid.notPaid while the
     * gateway has no payment.
     */
    @GET("orderservices2/api/bc-orders/confirm-online/{bcOrderGroupId}/finish/{provider}")
    Single<Response<ConfirmOrderCompletedResponseModel>> finishCheckoutConfirmOnline(@Path("bcOrderGroupId") String bcOrderGroupId, @Path("provider") String provider);

    /**
     * The bookingId fills the same bc-orders cancel path that cancelOrder uses for product orders.
     */
    @POST("orderservices2/api/bc-orders/{bookingId}/cancel")
    Single<Response<String>> cancelServiceBooking(@Path("bookingId") long bookingId);

    /**
     * Registers a partner for the store with POST and answers a plain String.
     */
    @POST("affiliateservice/api/partners/store/{storeId}")
    Single<Response<String>> partnerRegistration(@Path("storeId") long storeId, @Body PartnerRegistrationModel inputBody);

    @GET("affiliateservice/api/partner-settings/{storeId}")
    Single<Response<PartnerStoreSettingModel>> getPartnerStoreSetting(@Path("storeId")long storeId);

    /**
     * Store, partner and fileType fill three path segments, while langKey, fromDate and toDate go
     * in the query; a null date is left out of the query.
     */
    @GET("affiliateservice/api/statistic/dropship/order-payout/store/{storeId}/partner/{partnerId}/export/{fileType}")
    Single<Response<PartnerReportModel>> getPartnerReport(@Path("storeId")long storeId,@Path("partnerId")long partnerId,@Path("fileType")String fileType,@Query("langKey") String langKey,@Query("fromDate")String fromDate,@Query("toDate")String toDate);

    /**
     * DROP_SHIP is fixed in the path; the call checks the package for the store.
     */
    @GET("affiliateservice/api/partners/package/DROP_SHIP/{storeId}")
    Single<Response<PartnerPackageModel>> checkPartnerPackage(@Path("storeId")long storeId);

    /**
     * itemId is a String path value here although item ids are long elsewhere; Retrofit
     * URL-encodes it.
     */
    @GET("affiliateservice/api/commissions/store/{storeId}/dropship-partner/{partnerId}/item/{itemId}")
    Single<Response<List<ItemCommissionModel>>> getItemCommission(@Path("storeId")long storeId,@Path("partnerId")long partnerId,@Path("itemId")String itemId);

    /**
     * Posts the product ids in a raw RequestBody the caller builds, with store and user in the
     * path; the service-side check getServiceWholesale is a GET with one id in the query.
     */
    @POST("orderservices2/api/check-product-branch-wholesale/{storeId}/{userId}")
    Single<Response<List<GsProductWholeSale>>> checkProductWholesaleWithBranch(@Path("storeId")long storeId,@Path("userId")long userId,@Body RequestBody listProductId);

}
