/*
 * Sits between callers and the Api and Dao: each method starts a network request, stores
 * successful data through the Dao, announces local changes on the Otto Bus, and hands the
 * YResponse to the caller's YObserver on the main thread. Several loaders share one pending
 * request. A PublishSubject kept in a field or map, keyed by index, user id, merchant id or query,
 * lets later calls join it without a new Api call, and a bookkeeping observer clears that entry on
 * the first response or error. Each such clear runs on the main thread because the Api stream is
 * moved there first. The subject is subscribed to the Api last, after its observers are attached,
 * because a PublishSubject does not replay earlier items.
 */
package com.galtaria.app.data;

import android.os.Looper;

import com.galtaria.app.data.api.Api;
import com.galtaria.app.data.database.Dao;
import com.galtaria.app.data.model.Account;
import com.galtaria.app.data.model.Liked;
import com.galtaria.app.data.model.database.Comment;
import com.galtaria.app.data.model.database.Post;
import com.galtaria.app.data.model.database.Reply;
import com.galtaria.app.data.model.database.YellowPage;
import com.galtaria.app.event.AccountInfoChangedEvent;
import com.galtaria.app.event.PostChangedEvent;
import com.galtaria.app.event.ReplyChangedEvent;
import com.galtaria.app.event.YellowPageChangedEvent;
import com.galtaria.common.data.api.YResponse;
import com.galtaria.common.data.model.Community;
import com.galtaria.common.data.model.Order;
import com.galtaria.common.data.model.Product;
import com.galtaria.common.data.model.Shop;
import com.galtaria.common.data.model.User;
import com.galtaria.common.data.rx.EndlessObserver;
import com.galtaria.common.data.rx.YObserver;
import com.galtaria.common.util.CommonUtil;
import com.squareup.otto.Bus;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.mime.TypedOutput;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

import timber.log.Timber;

@Singleton
public class Data {

    /**
     * Page size sent with every topic and reply request.
     */
    public static final int LIST_LOAD_LIMIT = 20;

    private final Api api;

    private final Account account;

    private final Bus bus;
    private final Dao dao;

    /**
     * Pending first-page topic request; null while none is in flight, which is what makes the next
     * call start a fresh one.
     */
    private PublishSubject<YResponse<List<Post>>> topicsRequest;
    private PublishSubject<YResponse<List<Post>>> moreTopicsRequest;

    private HashMap<Integer, PublishSubject<YResponse<List<Reply>>>> repliesRequestsMap = new HashMap<>();
    private HashMap<Integer, PublishSubject<YResponse<List<Reply>>>> moreRepliesRequests = new HashMap<>();

    private PublishSubject<YResponse<List<User>>> usersRequest;

    /**
     * Pending single-user requests by user id; an entry lives only until that user's response or
     * error arrives.
     */
    private HashMap<Integer, PublishSubject<YResponse<User>>> userRequestMap = new HashMap<>();

    /**
     * Pending shop list requests by the index passed to getShops.
     */
    private HashMap<Integer, PublishSubject<YResponse<List<Shop>>>> shopListRequestMap = new HashMap<Integer, PublishSubject<YResponse<List<Shop>>>>();

    /**
     * Pending product list requests by merchant id.
     */
    private HashMap<Long, PublishSubject<YResponse<List<Product>>>> goodListRequestMap = new HashMap<Long, PublishSubject<YResponse<List<Product>>>>();

    private PublishSubject<YResponse<List<Order>>> ordersRequest;

    @Inject
    public Data(Api api, Account account, Bus bus, Dao dao) {
        this.api = api;
        this.account = account;
        this.bus = bus;
        this.dao = dao;
    }

    public Subscription loadOnlinePosts(YObserver<List<Post>> observer) {

        Subscription subscription;
        // A pending request is reused: the new observer joins the same subject and gets the same
        // response, with no second Api call.
        if (topicsRequest != null) {
            subscription = topicsRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            topicsRequest = PublishSubject.create();
            subscription = topicsRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

            // Bookkeeping observer: on success the cached posts are replaced by this first page,
            // and any response or error resets the field so the next call fetches again.
            topicsRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<YResponse<List<Post>>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable throwable) {
                    topicsRequest = null;
                }

                @Override
                public void onNext(YResponse<List<Post>> posts) {
                    if(posts.result){
                        // Clearing before saving leaves the cache holding only the newest page;
                        // later pages are appended by loadMoreTopics.
                        dao.clearPosts();
                        dao.savePosts(posts.data);
                        Timber.d("统一鲜橙：%s",Looper.getMainLooper() == Looper.myLooper());
                    }
                    topicsRequest = null;
                }
            });

            // Subscribed after both observers are attached, so neither can miss the single
            // response.
            api.getTopics(account.communityId, null, LIST_LOAD_LIMIT, null).subscribe(topicsRequest);
        }
        return subscription;
    }

    public Subscription loadMoreTopics(String earliestId, YObserver<List<Post>> observer) {
       // Older posts before earliestId are saved without clearing, so they add to what
       // loadOnlinePosts stored; each call makes its own request.
       return CommonUtil.subscribe(api.getTopics(account.communityId, earliestId, LIST_LOAD_LIMIT, null), dao::savePosts, observer);
    }

    /**
     * Asks for the opposite of the current liked state. The local flag and count flip only once a
     * response with a true result arrives. This runs before observeOn, so the Dao write happens
     * on the thread the Api emits on. On error nothing changes and the trace is only printed.
     */
    public void switchLikePost(final Post post) {
        if (post == null) return;
        api.likePost(post.postId, post.liked ? Liked.OFF : Liked.ON).doOnNext(new Action1<YResponse>() {
            @Override
            public void call(YResponse yResponse) {
                if (!yResponse.result) return;
                // Example: liked with likedCount 5 becomes unliked with 4; unliked with 5 becomes
                // liked with 6.
                if (post.liked) {
                    post.liked = false;
                    post.likedCount--;
                } else {
                    post.liked = true;
                    post.likedCount++;
                }
                dao.savePost(post);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new EndlessObserver<YResponse>() {


            @Override
            public void onNext(YResponse yResponse) {
                // Posted for every response, including one with a false result, in which case the
                // post's fields are unchanged.
                bus.post(new PostChangedEvent(post));
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public Subscription loadOnlineReplies(int postId, YObserver<List<Reply>> observer) {

        // The post's cached replies are deleted before this page is saved; in the other order the
        // new page would be erased too.
        return CommonUtil.subscribe(api.getReplies(postId, null, LIST_LOAD_LIMIT), replies -> {
            dao.deleteRepliesByPostId(postId);
            dao.saveReplies(replies);
        }, observer);
    }

    public Subscription loadMoreReplies(int postId, String earliestId, YObserver<List<Reply>> observer) {

        // Older replies before earliestId are added without deleting the cached ones.
        return CommonUtil.subscribe(api.getReplies(postId, earliestId, LIST_LOAD_LIMIT), dao::saveReplies, observer);
    }

    public void switchLikeReply(final Reply reply) {
        if (reply == null) return;
        // Read before the request is sent; the callback flips from what was sent.
        boolean like = reply.liked;
        api.likePost(reply.replyId, like ? Liked.OFF : Liked.ON).doOnNext(new Action1<YResponse>() {
            @Override
            public void call(YResponse yResponse) {
                if (!yResponse.result) return;
                if (like) {
                    reply.liked = false;
                    reply.likedCount--;
                } else {
                    reply.liked = true;
                    reply.likedCount++;
                }
                dao.saveReply(reply);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new EndlessObserver<YResponse>() {


            @Override
            public void onNext(YResponse yResponse) {
                // Posted on the main thread for every response, whether or not the flip happened.
                bus.post(new ReplyChangedEvent(reply));
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    public Subscription loadOnlineUsers(YObserver<List<User>> observer) {

        Subscription subscription;
        if (usersRequest != null) {
            subscription = usersRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        } else {
            usersRequest = PublishSubject.create();
            subscription = usersRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

            // doOnEach sits between the Api and the subject, so the field is reset and the list
            // edited before the caller's observer sees the response.
            api.getUsers(account.communityId).observeOn(AndroidSchedulers.mainThread()).doOnEach(
                    new EndlessObserver<YResponse<List<User>>>() {

                        @Override
                        public void onNext(YResponse<List<User>> listYResponse) {
                            usersRequest = null;
                            if(listYResponse.result){
                                List<User> users = listYResponse.data;
                                // Saved before the removal below, so the Dao keeps the full list
                                // including the current user, while the caller receives it without
                                // them.
                                dao.saveUsers(listYResponse.data);
                                //将自己从列表里面移除掉
                                for (User user : users) {
                                    if (user.userId == account.userId) {
                                        // The break is needed: continuing a for-each loop after
                                        // removing from a java.util list such as ArrayList makes
                                        // its iterator throw ConcurrentModificationException.
                                        users.remove(user);
                                        break;
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            usersRequest = null;
                        }
                    }).subscribe(usersRequest);
        }
        return subscription;
    }

    public void updateUser() {
        CommonUtil.subscribe(api.getUser(null), user -> {
            // Applies the fetched user when no community is set locally yet, or when the server
            // reports one. Example: account.communityId 12 with user.communityId 0 is skipped,
            // while account.communityId 0 always takes the update.
            if(account.communityId == 0 || user.communityId != 0){
                account.setUser(user);
                dao.saveAccount(account);
                // This event is the only signal of the result, since no observer is passed.
                bus.post(new AccountInfoChangedEvent());
            }
        });
    }

    public void postTopic(String subject, String content,
                          TypedOutput image1, TypedOutput image2, TypedOutput image3,
                          TypedOutput image4, TypedOutput image5, TypedOutput image6,
                          TypedOutput image7, TypedOutput image8, TypedOutput image9,
                          YObserver<Post> observer) {
       // The nine images are passed through in order; the created post is saved through
       // dao::savePost, and no Subscription is returned.
       CommonUtil.subscribe(api.postTopic(subject, content, image1, image2, image3, image4, image5, image6, image7, image8, image9), dao::savePost, observer);
    }

    public void getYellowPages(YObserver<List<YellowPage>> observer) {
        // Loads the yellow pages of the account's community and saves them through
        // dao::saveYellowPages.
        CommonUtil.subscribe(api.getYellowPages(account.communityId), dao::saveYellowPages, observer);
    }

    public Subscription getYellowpageComments(long yellowPageId, YObserver<List<Comment>> observer) {
        return CommonUtil.subscribe(api.getYellowPageComments(yellowPageId), dao::saveComments, observer);
    }

    public void commentYellowpage(long yellowPageId, String text, YObserver<Comment> observer) {
        // The created comment is saved through dao::saveComment before the caller sees it.
        CommonUtil.subscribe(api.commentYellowpage(yellowPageId, text), dao::saveComment, observer);
    }

    public void switchLikeYellowpage(final YellowPage yellowPage) {
        if(yellowPage == null) return;
        // A positive likeState counts as liked and asks for OFF; zero or negative asks for ON.
        // Example: 1 gives OFF, and -1 gives ON.
        Liked state = yellowPage.likeState > 0 ? Liked.OFF : Liked.ON;
        api.likeYellowPage(yellowPage.yellowPageId, state)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<YResponse<YellowPage>>() {
                    @Override
                    public void call(YResponse<YellowPage> yellowPageYResponse) {
                        // The local object is not edited; the server's returned YellowPage is
                        // posted and saved instead, on the main thread. Otto delivers
                        // synchronously, so a handler that reads the Dao during the event still
                        // gets the earlier row.
                        if (yellowPageYResponse.result) {
                            YellowPage changed = yellowPageYResponse.data;
                            bus.post(new YellowPageChangedEvent(changed));
                            dao.saveYellowPage(changed);
                        }
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(yellowPageYResponse -> {}, Throwable::printStackTrace);
    }

    public void switchDislikeYellowpage(final YellowPage yellowPage) {
        if(yellowPage == null) return;
        // A negative likeState counts as disliked and asks for OFF; zero or positive asks for ON.
        // Example: -1 gives OFF, and 0 or 1 gives ON.
        Liked state = yellowPage.likeState < 0 ? Liked.OFF : Liked.ON;
        api.dislikeYellowPage(yellowPage.yellowPageId, state)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(
                        response -> {
                            if (response.result) {
                                YellowPage changed = response.data;
                                bus.post(new YellowPageChangedEvent(changed));
                                dao.saveYellowPage(changed);
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {}, Throwable::printStackTrace);
    }

    public Subscription getUser(final int userId, YObserver<User> observer) {
        Subscription subscription;
        PublishSubject<YResponse<User>> publishSubject = userRequestMap.get(userId);
        if(publishSubject != null){
            subscription = publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        }else{
            publishSubject = PublishSubject.create();
            // The subject is registered before any subscription, so a second call for the same
            // userId joins it.
            userRequestMap.put(userId, publishSubject);
            subscription = publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
            // No observeOn is needed here: the Api stream below is already moved to the main
            // thread, so this save and removal run there.
            publishSubject.subscribe(new EndlessObserver<YResponse<User>>() {

                @Override
                public void onNext(YResponse<User> userYResponse) {
                    if(userYResponse.result){
                        dao.saveUser(userYResponse.data);
                    }
                    userRequestMap.remove(userId);
                }

                @Override
                public void onError(Throwable throwable) {
                    userRequestMap.remove(userId);
                }
            });
            // Subscribed last, after the caller and the bookkeeping observer are attached.
            api.getUser(userId).observeOn(AndroidSchedulers.mainThread()).subscribe(publishSubject);
        }
        return subscription;
    }

    public Subscription sendReply(int topicId, String message, YObserver<Reply> yObserver) {
       // The returned reply is not saved to the Dao here; only its post's replyCount changes.
       return CommonUtil.subscribe(api.sendReply(topicId, message), reply -> {
            //更新Post 中reply count
            Post post = dao.queryPost(reply.postId);
            // When the post is not cached, nothing is updated and no event is posted. Example: a
            // cached replyCount of 3 becomes 4 and is saved before the event.
            if(post !=null){
                post.replyCount ++;
                dao.savePost(post);
                bus.post(new PostChangedEvent(post));
            }
        }, yObserver);
    }

    public Subscription getShops(final Integer index, YObserver<List<Shop>> yObserver) {
        Subscription subscription;
        PublishSubject<YResponse<List<Shop>>> publishSubject = shopListRequestMap.get(index);
        if(publishSubject != null) {
            return publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
        }
        // A call while none is pending for this index makes a new request; a null index is a
        // valid HashMap key.
        publishSubject = PublishSubject.create();
        shopListRequestMap.put(index, publishSubject);
        publishSubject.subscribe(new EndlessObserver<YResponse<List<Shop>>>() {
            @Override
            public void onNext(YResponse<List<Shop>> listYResponse) {
                // The entry is removed on any response, even one with a false result, so the next
                // call for this index makes a new request.
                shopListRequestMap.remove(index);
                if(listYResponse.result){
                    System.out.println("保存商店了");
                    //保存shop 数据
                    dao.saveShops(listYResponse.data);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                shopListRequestMap.remove(index);
            }
        });
        System.out.println("商店了");
        // The caller subscribes after the bookkeeping observer but before the Api call below, so
        // both get the response.
        subscription = publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
        api.getShops(account.communityId, index).observeOn(AndroidSchedulers.mainThread()).subscribe(publishSubject);
        return subscription;
    }

    public Subscription getProducts(final long merchantId, YObserver<List<Product>> yObserver) {
        Subscription subscription;
        PublishSubject<YResponse<List<Product>>> publishSubject = goodListRequestMap.get(merchantId);
        if(publishSubject != null ){
            return publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
        }
        publishSubject =PublishSubject.create();
        goodListRequestMap.put(merchantId, publishSubject);
        subscription = publishSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);

        publishSubject.subscribe(new EndlessObserver<YResponse<List<Product>>>() {
            @Override
            public void onNext(YResponse<List<Product>> listYResponse) {
                if(listYResponse.result){
                    // Items not on sale are removed in place, and the list is then sorted by
                    // Product's own compareTo. This changes the same list object the caller's
                    // observer receives; nothing is saved to the Dao.
                    for(Iterator<Product> iterator = listYResponse.data.iterator(); iterator.hasNext();){
                        Product product = iterator.next();
                        if(!product.onSell){
                            iterator.remove();
                        }
                    }
                    Collections.sort(listYResponse.data);
                }
                // Removed on any response, so the next call for this merchant makes a new request.
                goodListRequestMap.remove(merchantId);
            }

            @Override
            public void onError(Throwable throwable) {
                goodListRequestMap.remove(merchantId);
            }
        });
        api.getProducts(merchantId, 1).observeOn(AndroidSchedulers.mainThread()).subscribe(publishSubject);
        return subscription;
    }

    public Subscription getOrders(YObserver<List<Order>> yObserver) {
        Subscription subscription;
        if(ordersRequest != null){
            subscription = ordersRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
        }else{
            ordersRequest = PublishSubject.create();
            subscription = ordersRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);

            // Only resets the field; orders are not stored in the Dao.
            ordersRequest.subscribe(new EndlessObserver<YResponse<List<Order>>>() {
                @Override
                public void onNext(YResponse<List<Order>> listYResponse) {
                    ordersRequest = null;
                }

                @Override
                public void onError(Throwable throwable) {
                    ordersRequest = null;
                }
            });
            // Subscribed last, after both observers are attached.
            api.getOrders().observeOn(AndroidSchedulers.mainThread()).subscribe(ordersRequest);
        }
        return subscription;
    }

    /**
     * Pending community queries, keyed by the two-element query list.
     */
    private HashMap<List<String>, PublishSubject<YResponse<List<Community>>>> communitiesRequestMap = new HashMap<>();

    /**
     * Pending requests are keyed by province and name, so only calls with the same query share one.
     * The entry is removed on the main thread, where the Api stream is moved.
     */
    public Subscription queryCommunities(String province, String name, YObserver<List<Community>> yObserver) {
        Subscription subscription;
        // Arrays.asList compares element by element in equals and hashCode, so a new list with
        // equal strings finds the stored entry; null province or name is allowed.
        final List<String> query = Arrays.asList(province, name);
        PublishSubject<YResponse<List<Community>>> communitiesRequest = communitiesRequestMap.get(query);
        if(communitiesRequest != null){
            subscription = communitiesRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
        }else{
            communitiesRequest = PublishSubject.create();
            communitiesRequestMap.put(query, communitiesRequest);
            communitiesRequest.subscribe(new EndlessObserver<YResponse<List<Community>>>() {
                @Override
                public void onNext(YResponse<List<Community>> listYResponse) {
                    communitiesRequestMap.remove(query);
                }

                @Override
                public void onError(Throwable throwable) {
                    communitiesRequestMap.remove(query);
                }
            });
            subscription = communitiesRequest.observeOn(AndroidSchedulers.mainThread()).subscribe(yObserver);
            // Subscribed last so that the caller and the bookkeeping observer both receive the
            // response.
            api.queryCommunities(province, name).observeOn(AndroidSchedulers.mainThread()).subscribe(communitiesRequest);

        }
        return subscription;
    }
}
