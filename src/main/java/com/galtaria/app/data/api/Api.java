/*
 * Declares the app's HTTP calls as a Retrofit interface, from which Retrofit builds an
 * implementation at runtime. Each method maps to one server path; @Query values are added to the
 * URL, @Path values fill the braces in the path, and @Multipart methods send their @Part values as
 * form parts. Methods that return an rx Observable run when subscribed and emit the parsed
 * YResponse. Void methods instead hand their result to the Callback passed as the last argument.
 * Several paths are shared by more than one method, and which one is called decides the parameters
 * sent or the model the reply is parsed into.
 */
package com.galtaria.app.data.api;

import com.galtaria.app.data.model.AlipayInfo;
import com.galtaria.app.data.model.Liked;
import com.galtaria.app.data.model.ShopCart;
import com.galtaria.app.data.model.UppayInfo;
import com.galtaria.app.data.model.WxpayInfo;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.PmMessage;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.data.model.DeliveryAddress;
import com.galtaria.common.data.model.Order;
import com.galtaria.common.data.model.Product;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.model.User;

import java.util.List;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedOutput;

import rx.Observable;

public interface Api {

    /**
     * Shares /user/fetch with getUser; sending community_id instead of user_id makes the reply a
     * list of users rather than a single one.
     */
    @GET("/user/fetch")
    Observable<YResponse<List<User>>> getUsers(
            @Query("community_id") long communityId
    );

    /**
     * The id is a boxed Integer, so a caller can pass null, and Retrofit then leaves the user_id
     * parameter out of the URL.
     */
    @GET("/user/fetch")
    Observable<YResponse<User>> getUser(
            @Query("user_id") Integer userId
    );

    @GET("/post/reply")
    Observable<YResponse<List<Reply>>> getReplies(
            @Query("parent_id") int parentId,
            @Query("created_at") String createdAt,
            @Query("limit") int limit
    );

    /**
     * createdAt goes out as text, and notification is boxed so a null leaves that parameter off
     * the request entirely.
     */
    @GET("/post/fetch")
    Observable<YResponse<List<Post>>> getTopics(
            @Query("community_id") int communityId,
            @Query("created_at") String createdAt,
            @Query("limit") int limit,
            @Query("notification") Integer notification
    );

    /**
     * A null offset leaves the parameter out of the request.
     */
    @GET("/merchant/shops")
    Observable<YResponse<List<Shop>>> getShops(
            @Query("community_id") int communityId,
            @Query("offset") Integer offset
    );

    @GET("/merchant/shop-goods")
    Observable<YResponse<List<Product>>> getProducts(
            @Query("merchant_id") long merchantId,
            @Query("on_sell") int onSell
    );

    @GET("/merchant/shop")
    Observable<YResponse<Shop>> getShop(
            @Query("merchant_id") long merchantId
    );

    @GET("/user/delivery-addresses")
    Observable<YResponse<List<DeliveryAddress>>> getDeliveryAddresses();
    /**
     * A POST whose data travels only in the URL query; no request body is declared.
     */
    @POST("/shopcart/add-item")
    Observable<YResponse<ShopCart>> addProductToCart(
            @Query("shop_goods_id") long shopGoodsId,
            @Query("quantity") int quantity
    );

    /**
     * One of two authenticate overloads on /profile/submit; this one sends the owner's name and ID
     * number as text, while the multipart overload sends a proof file instead.
     */
    @POST("/profile/submit")
    void authenticate(
            @Query("community_id") int communityId,
            @Query("owner_name") String ownerName,
            @Query("owner_idcard_id") String ownerIdcardId,
            Callback<YResponse> callback
    );

    @POST("/community/create")
    void createCommunity(
            @Query("city") String city,
            @Query("name") String name,
            @Query("longitude") float longitude,
            @Query("latitude") float latitude,
            Callback<YResponse> callback
    );

    /**
     * The Liked value fills the {state} segment through its string form, so the enum's toString
     * decides the URL; likePost builds the same shape under /like.
     */
    @POST("/dislike/post/{id}/{state}")
    Observable<YResponse<Reply>> dislikePost(
            @Path("id") int postId,
            @Path("state") Liked state
    );

    /**
     * The address id is sent as a String here, while submitCart takes the delivery address id as a
     * long.
     */
    @POST("/user/delete-delivery-address")
    Observable<YResponse<DeliveryAddress>> deleteDeliveryAddress(
            @Query("delivery_address_id") String addressId
    );

    @POST("/user/add-delivery-address")
    Observable<YResponse<DeliveryAddress>> addDeliveryAddress(
            @Query("address") String address,
            @Query("mobile_phone") String mobilePhone
    );

    @POST("/like/post/{id}/{state}")
    Observable<YResponse<Reply>> likePost(
            @Path("id") int postId,
            @Path("state") Liked state
    );

    @POST("/post/report")
    Observable<YResponse<Object>> reportPost(
            @Query("post_id") int postId,
            @Query("reason") String reason
    );

    @POST("/post/hide")
    Observable<YResponse<Object>> shieldPost(
            @Query("post_id") int postId
    );

    @POST("/post/reply")
    Observable<YResponse<Reply>> sendReply(
            @Query("parent_id") int parentId,
            @Query("content") String content
    );

    /**
     * Up to nine images can be sent, all under the same images[] part name; Retrofit skips a null
     * part, so callers with fewer images pass null for the unused slots.
     */
    @Multipart
    @POST("/post/submit")
    Observable<YResponse<Post>> postTopic(
            @Part("subject") String subject,
            @Part("content") String content,
            @Part("images[]") TypedOutput image1,
            @Part("images[]") TypedOutput image2,
            @Part("images[]") TypedOutput image3,
            @Part("images[]") TypedOutput image4,
            @Part("images[]") TypedOutput image5,
            @Part("images[]") TypedOutput image6,
            @Part("images[]") TypedOutput image7,
            @Part("images[]") TypedOutput image8,
            @Part("images[]") TypedOutput image9
    );

    /**
     * Multipart overload of authenticate on the same path as the text one; Java picks between them
     * by the argument types, here an int plus a TypedOutput.
     */
    @Multipart
    @POST("/profile/submit")
    void authenticate(
            @Query("community_id") int communityId,
            @Part("proof") TypedOutput proof,
            Callback<YResponse> callback
    );

    /**
     * Shares /community/list with queryCommunities; this one searches by coordinates and replies
     * through a Callback, the other by city and text and replies through an Observable.
     */
    @GET("/community/list")
    void scanCommunities(
            @Query("longitude") float longitude,
            @Query("latitude") float latitude,
            Callback<YResponse<List<Community>>> callback
    );

    @GET("/community/list")
    Observable<YResponse<List<Community>>> queryCommunities(
            @Query("city") String city,
            @Query("query") String query
    );

    @POST("/validation/msg-send")
    void getVerificationCode(
            @Query("mobile_phone") String mobilePhone,
            @Query("purpose") String purpose,
            Callback<YResponse> callback
    );

    /**
     * The reply's data is a bare String rather than a model object.
     */
    @POST("/validation/msg-check")
    Observable<YResponse<String>> verify(
            @Query("mobile_phone") String mobilePhone,
            @Query("msg_code") String verificationCode
    );

    @POST("/user/register")
    void register(
            @Query("mobile_phone") String mobilePhone,
            @Query("password") String password,
            @Query("name") String name,
            @Query("gender") int gender,
            Callback<YResponse<User>> callback
    );

    @POST("/user/login")
    Observable<YResponse<User>> login(
            @Query("mobile_phone") String mobilePhone,
            @Query("password") String password
    );

    @POST("/user/logout")
    void logout(Callback<YResponse> callback);
    @POST("/user/change-pwd")
    Observable<YResponse<String>> changePassword(
            @Query("mobile_phone") String mobilePhone,
            @Query("password") String password,
            @Query("new_password") String newPassword
    );

    @GET("/order/list")
    Observable<YResponse<List<Order>>> getOrders();
    @POST("/order/cancel")
    Observable<YResponse<Order>> cancelOrder(
            @Query("order_id") long orderId
    );
    @POST("/order/complete")
    Observable<YResponse<Order>> completeOrder(
            @Query("order_id") long orderId
    );
    /**
     * shopCartIds picks the cart entries to turn into orders, and the reply is a list because one
     * submission can yield several orders.
     */
    @POST("/shopcart/submit")
    Observable<YResponse<List<Order>>> submitCart(
            @Query("shop_cart_ids[]") List<Long> shopCartIds,
            @Query("delivery_address_id") long deliveryAddressId,
            @Query("payment_type") String paymentType
    );

    /**
     * getWxpayInfo, getAlipayInfo and getUppayInfo share this path and parameters and differ only
     * in the model the reply is parsed into, so the caller must use the method that fits the
     * paymentType it sends.
     */
    @POST("/order/purchase")
    Observable<YResponse<WxpayInfo>> getWxpayInfo(
            @Query("order_id") long orderId,
            @Query("payment_type") String paymentType
    );

    @POST("/order/purchase")
    Observable<YResponse<AlipayInfo>> getAlipayInfo(
            @Query("order_id") long orderId,
            @Query("payment_type") String paymentType
    );

    @POST("/order/purchase")
    Observable<YResponse<UppayInfo>> getUppayInfo(
            @Query("order_id") long orderId,
            @Query("payment_type") String paymentType
    );

    /**
     * Sends the response text of a payment back to the server for the given order.
     */
    @POST("/order/alipay-response")
    void uploadAlipayResponse(
            @Query("order_id") long orderId,
            @Query("response") String response,
            Callback<YResponse> callback
    );

    @POST("/like/yellowpage/{id}/{state}")
    Observable<YResponse<YellowPage>> likeYellowPage(
            @Path("id") int id,
            @Path("state") Liked state
    );

    @POST("/dislike/yellowpage/{id}/{state}")
    Observable<YResponse<YellowPage>> dislikeYellowPage(
            @Path("id") int id,
            @Path("state") Liked state
    );

    @GET("/yellowpage/list")
    Observable<YResponse<List<YellowPage>>> getYellowPages(
            @Query("community_id") long communityId
    );

    @POST("/yellowpage/comment")
    Observable<YResponse<Comment>> commentYellowpage(
            @Query("yellowpage_id") long yellowpageId,
            @Query("content") String commentContent
    );

    @GET("/yellowpage/comment")
    Observable<YResponse<List<Comment>>> getYellowPageComments(
            @Query("yellowpage_id") long yellowpageId
    );

    /**
     * The four single-field update methods and updateUser all post to /user/update, each sending
     * only the parts it declares, so a call changes just those fields.
     */
    @Multipart
    @POST("/user/update")
    void updateAvatar(
            @Part("avatar") TypedOutput avatar,
            Callback<YResponse<User>> callback
    );

    @Multipart
    @POST("/user/update")
    void updateSignature(
            @Part("signature") String signature,
            Callback<YResponse<User>> callback
    );

    @Multipart
    @POST("/user/update")
    void updateBackground(
            @Part("background") TypedOutput background,
            Callback<YResponse<User>> callback
    );

    @Multipart
    @POST("/user/update")
    void updateName(
            @Part("name") String name,
            Callback<YResponse<User>> callback
    );

    /**
     * Unlike the other paths, this one carries its own /api/v1 prefix, added on top of whatever
     * base URL the built Api uses.
     */
    @GET("/api/v1/pushing-message/broadcasting")
    Observable<YResponse<PmMessage>> getPmMessage(
            @Query("id") int id
    );

    /**
     * Sends gender and avatar together in one multipart request; the callback's YResponse is
     * unparameterised, so no User is parsed from the reply.
     */
    @Multipart
    @POST("/user/update")
    void updateUser(
            @Part("gender") int gender,
            @Part("avatar") TypedOutput avartar,
            Callback<YResponse> callback
    );

    @POST("/user/leave")
    Observable<YResponse<Object>> leave(
            @Query("user_id") int userId
    );

}
