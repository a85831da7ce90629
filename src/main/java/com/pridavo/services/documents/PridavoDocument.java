/*
 * Builds the per-account data layer: an OAuth-signed Retrofit client whose responses are decoded,
 * mapped by server type name and merged into a Realm database, plus a second pipeline that loads
 * bundled resources into the same Realm. List endpoints return URIs of merged objects, which wrap
 * and wrapFirst turn back into live objects of this document's Realm. Realm configurations are
 * cached per account and storage mode in a static map, and disabled stations are purged the first
 * time each Realm path is opened in the process. Feature operations live in SubDocument instances
 * that are created on demand and share this document's Realm and API. The document can be
 * parcelled, and recreating it reopens the Realm and rebuilds the client.
 */
package com.pridavo.services.documents;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.facebook.login.LoginManager;
import com.pridavo.services.Pridavo;
import com.pridavo.services.UserPreferences;
import com.pridavo.services.documents.gson.PridavoGsonConverterFactory;
import com.pridavo.services.models.AddressDetails;
import com.pridavo.services.models.Article;
import com.pridavo.services.models.Brand;
import com.pridavo.services.models.Cart;
import com.pridavo.services.models.CartItem;
import com.pridavo.services.models.Category;
import com.pridavo.services.models.Checkout;
import com.pridavo.services.models.CreditsPack;
import com.pridavo.services.models.Deal;
import com.pridavo.services.models.DealHours;
import com.pridavo.services.models.Delivery;
import com.pridavo.services.models.MangopayUser;
import com.pridavo.services.models.OpePrime;
import com.pridavo.services.models.OrderHistory;
import com.pridavo.services.models.OrderItem;
import com.pridavo.services.models.PaylineCardRequest;
import com.pridavo.services.models.PaylineUser;
import com.pridavo.services.models.PaymentDetails;
import com.pridavo.services.models.Policy;
import com.pridavo.services.models.Poll;
import com.pridavo.services.models.PollAnswer;
import com.pridavo.services.models.PollQuestion;
import com.pridavo.services.models.PrepaidAccount;
import com.pridavo.services.models.ProductVoucher;
import com.pridavo.services.models.ProductVoucherAccount;
import com.pridavo.services.models.PromoCode;
import com.pridavo.services.models.PromotionFeatured;
import com.pridavo.services.models.PromotionalCampaign;
import com.pridavo.services.models.PromotionalOffer;
import com.pridavo.services.models.Station;
import com.pridavo.services.models.StationOpeningHours;
import com.pridavo.services.models.User;
import com.pridavo.services.models.UserBillingInformation;
import com.pridavo.services.models.UserVehicle;
import com.pridavo.services.models.VehicleBrand;
import com.pridavo.services.models.VehicleModel;
import com.pridavo.services.models.WashingProgram;
import com.pridavo.services.models.booking.Booking;
import com.pridavo.services.models.rpc.RPCRequest;
import com.selvara.precondition.AssertUtils;
import com.pridavo.services.utils.Configuration;
import com.selvara.accountmanagement.Account;
import com.selvara.promises.Promise;
import com.selvara.promises.Unit;
import com.selvara.promises.rest3.RetrofitPromise;
import com.selvara.rest3.DecoderFactory;
import com.selvara.rest3.MapperFactory;
import com.selvara.rest3.Rest3;
import com.selvara.rest3.Stack;
import com.selvara.rest3.android.ResourceFactory;
import com.selvara.rest3.converter.Rest3ConverterFactory;
import com.selvara.rest3.kotlin.UnitConverterFactory;
import com.selvara.promises.rest3.VoidConverterFactory;
import com.selvara.rest3.okhttp3.OAuthAuthentication;
import com.selvara.rest3.okhttp3.OkHttpOAuthConsumer;
import com.selvara.rest3.okhttp3.ResponseFactory;
import com.selvara.rest3.okhttp3.UserAgentInterceptor;
import com.selvara.rest3.realm.MergerFactory;
import com.selvara.rest3.realm.UriUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmObject;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import oauth.signpost.signature.HmacSha1MessageSigner;
import oauth.signpost.signature.OAuthMessageSigner;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.Call;
import retrofit2.Retrofit;

public class PridavoDocument implements Parcelable {

    class InvalidDataException extends Exception {}

    /**
     * Static and synchronized, so the once-per-path purge is tracked across every document in the
     * process, whichever account opened it.
     */
    private final static Set<String> purgedPaths = Collections.synchronizedSet(new HashSet<>());
    private final static Logger logger = LoggerFactory.getLogger(PridavoDocument.class);

    /**
     * Realm instances are confined to the thread that opened them, so this one may only be used on
     * the thread that ran the constructor.
     */
    private final Realm realm;
    private final Account account;
    /**
     * Chooses between an in-memory and an on-disk Realm; it is also part of the configuration
     * cache key and is written to the parcel.
     */
    private final boolean inMemory;
    private final PridavoAPI api;
    /**
     * Reads bundled resources by id instead of HTTP responses, then decodes, maps and merges them
     * like the network stack; only load uses it.
     */
    private final Stack<Integer, List<Uri>> localStack;
    /**
     * Set by readMe and read by getUser and logoutRemote as a pointer to the signed-in user; it is
     * the only user state carried through the parcel.
     */
    private Uri currentUserUri;
    /**
     * Keyed by the class's toString and filled by getSubDocument.
     */
    private Map<String, SubDocument> subDocuments = new HashMap<>();
    private final Context context;
    public final UserPreferences userPreferences = new UserPreferences();

    public PridavoDocument(Account account) {
        this(account, false);
    }

    public PridavoDocument(Account account, boolean inMemory) {
        context = Pridavo.getContext();

        this.account = account;
        this.inMemory = inMemory;

        final Configuration configuration = Configuration.getCurrent();

        final OkHttpOAuthConsumer consumer = new OkHttpOAuthConsumer(configuration.getApiKey(), configuration.getApiSecret());
        String tokenSecret = account.getTokenSecret();
        String tokenKey = account.getTokenKey();

        // Both token parts are checked before the Realm or client is opened; the key also names
        // the on-disk Realm file in getRealmConfiguration.
        if (tokenKey == null)
            throw new RuntimeException("missing token key");

        if (tokenSecret == null)
            throw new RuntimeException("missing token secret");

        consumer.setTokenWithSecret(tokenKey, tokenSecret);

        // The HMAC-SHA1 signer gets the token secret directly, in addition to the consumer holding
        // it with the key.
        OAuthMessageSigner messageSigner = new HmacSha1MessageSigner();
        messageSigner.setTokenSecret(tokenSecret);
        consumer.setMessageSigner(messageSigner);

        final RealmConfiguration realmConfig = getRealmConfiguration(account, inMemory);

        // Logs how many instances of this configuration are already open in the process before
        // another is opened.
        logger.info("opening realm : " + realmConfig.getRealmFileName() + "... already opened realm : "
            + Realm.getLocalInstanceCount(realmConfig));
        realm =  Realm.getInstance(realmConfig);

        // Stages are added in this order: response reading, decoding, mapping by server type name,
        // and merging into the Realm of realmConfig; localStack reuses the last three.
        Stack stack = Stack.Builder.with(new ResponseFactory())
            .add(new DecoderFactory())
            .add(createMapper())
            .add(new MergerFactory(realmConfig))
            .build();

        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BASIC;

        // Connect and write time out after 20 s, reads after 30 s. Interceptors run in the order
        // added, so the logging interceptor sees requests after the User-Agent and OAuth
        // interceptors have processed them.
        OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new UserAgentInterceptor(context))
            .addInterceptor(new OAuthAuthentication(consumer))
            .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {
                    logger.info(message);
                }
            }).setLevel(logLevel))
            .build();

        // Retrofit asks converter factories in the order added and uses the first that handles a
        // type, so Rest3ConverterFactory gets first claim on every body and the Gson factory is
        // the last resort.
        Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(configuration.getHostName().toString())
            .addConverterFactory(new Rest3ConverterFactory(stack))
            .addConverterFactory(UnitConverterFactory.Companion.create())
            .addConverterFactory(VoidConverterFactory.create())
            .addConverterFactory(PridavoGsonConverterFactory.create())
            .client(httpClient).build();

        api = retrofit.create(PridavoAPI.class);

        localStack = Stack.Builder.with(new ResourceFactory(Rest3.getContext()))
            .add(new DecoderFactory())
            .add(createMapper())
            .add(new MergerFactory(realmConfig))
            .build();

        // disabled stations are purged only once per realm file
        String realmPath = realmConfig.getPath();
        // The set lives for the process, so a path already in it skips the purge, and stations
        // disabled after that stay until the process restarts.
        if (realmPath != null && !purgedPaths.contains(realmPath)) {
            purgedPaths.add(realmPath);
            purgeDisabledStations(realmConfig);
        }
    }

    /**
     * Maps server type names to model mappers. Every model registered here must also be listed in
     * PridavoRealmModule, because the merger writes into a Realm whose schema is limited to that
     * module.
     */
    private static MapperFactory createMapper() {
        return new MapperFactory()
            .register("policy.policy", new Policy.Mapper())
            .register("faq.article", new Article.Mapper())
            .register("faq.category", new Category.Mapper())
            .register("carwash.promocode", new PromoCode.Mapper())
            .register("carwash.order", new OrderHistory.Mapper())
            .register("carwash.payment_details", new PaymentDetails.Mapper())
            .register("carwash.brand", new Brand.Mapper())
            .register("carwash.deal", new Deal.Mapper())
            .register("carwash.station", new Station.Mapper())
            .register("carwash.address_details", new AddressDetails.Mapper())
            .register("carwash.openinghoursstation", new StationOpeningHours.Mapper())
            .register("accounts.user", new User.Mapper())
            .register("accounts.billing_information", new UserBillingInformation.Mapper())
            .register("accounts.mangopay_user", new MangopayUser.Mapper())
            .register("carwash.washingprogram", new WashingProgram.Mapper())
            .register("carwash.delivery", new Delivery.Mapper())
            .register("carwash.order_item", new OrderItem.Mapper())
            .register("carwash.dealhoursstation", new DealHours.Mapper())
            .register("credits.creditspack", new CreditsPack.Mapper())
            .register("credits.prepaidaccount", new PrepaidAccount.Mapper())
            .register("credits.product_voucher_account", new ProductVoucherAccount.Mapper())
            .register("credits.product_voucher", new ProductVoucher.Mapper())
            .register("carwash.checkout", new Checkout.Mapper())
            .register("carwash.cart", new Cart.Mapper())
            .register("carwash.cartitem", new CartItem.Mapper())
            .register("poll.poll", new Poll.Mapper())
            .register("poll.question", new PollQuestion.Mapper())
            .register("poll.answer", new PollAnswer.Mapper())
            .register("qr_code.qr_code", new OpePrime.Mapper())
            .register("carwash.featuredpromotion", new PromotionFeatured.Mapper())
            .register("vehicles.user_vehicle", new UserVehicle.Mapper())
            .register("vehicles.vehicle_brand", new VehicleBrand.Mapper())
            .register("vehicles.vehicle_model", new VehicleModel.Mapper())
            .register("payline.payline_user", new PaylineUser.Mapper())
            .register("payline.card_process", new PaylineCardRequest.Mapper())
            .register("twip.booking", new Booking.Mapper())
            .register("twip.request", new RPCRequest.Mapper())
            .register("partners.promotionalcampaign", new PromotionalCampaign.Mapper())
            .register("promotional_offers.promotionaloffer", new PromotionalOffer.Mapper())
            ;
    }

    /**
     * Not final because close replaces it. Reusing one RealmConfiguration per key keeps every
     * document of the same account and storage mode on the same configuration object.
     */
    private static Map<String, RealmConfiguration> realmConfigs = Collections.synchronizedMap(new HashMap<String, RealmConfiguration>());

    private synchronized static RealmConfiguration getRealmConfiguration(Account account, boolean inMemory) {

        // For example, account type "t", token key "k" and on-disk storage give the key
        // "t:k:localstorage".
        final String key = TextUtils.join(":", new String[] {
            account.getAccountTypeIdentifier(),
            account.getTokenKey(),
            inMemory?"inmemory":"localstorage",
        });

        RealmConfiguration ret = realmConfigs.get(key);

        if (ret == null) {

            if (inMemory) {
                // A schema change deletes existing data instead of migrating it. In-memory Realms
                // get no file name, and their data is lost once the last instance is closed.
                ret = new RealmConfiguration
                    .Builder()
                    .deleteRealmIfMigrationNeeded()
                    .modules(new PridavoRealmModule())
                    .inMemory()
                    .build();
            }
            else {
                // The file name comes from the token key, so token "k" maps to file Pridavo-k and
                // a new token opens a different file.
                ret = new RealmConfiguration
                    .Builder()
                    .deleteRealmIfMigrationNeeded()
                    .modules(new PridavoRealmModule())
                    .name(String.format("Pridavo-%s", account.getTokenKey()))
                    .build();
            }
            realmConfigs.put(key, ret);
        }

        return ret;
    }

    /**
     * Uses its own Realm instance, so the purge commits and closes independently of the document's
     * instance; the time taken is logged in milliseconds.
     */
    private synchronized static void purgeDisabledStations(RealmConfiguration configuration) {
        final long tstart = new Date().getTime();
        Realm purgeRealm = Realm.getInstance(configuration);
        purgeRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Only stations whose enabled field is false are removed; deleteAllFromRealm does
                // not remove objects they refer to.
                realm.where(Station.class)
                    .equalTo("enabled", false)
                    .findAll()
                    .deleteAllFromRealm();
            }
        });
        final long tend = new Date().getTime();
        logger.info("purgedb: took {} ms", tend-tstart);
        purgeRealm.close();
    }

    public Realm realm() {
        // Fails through AssertUtils once close has run, instead of handing out a closed Realm.
        AssertUtils.precondition(!realm.isClosed(), "Realm is closed !");
        return realm;
    }

    protected PridavoAPI getApi() {
        return api;
    }

    /**
     * The call's URIs point at objects the merger has just written; they are resolved into objects
     * of this document's Realm in the same order.
     */
    protected <T extends RealmObject> Promise<List<T>> wrap(Call<List<Uri>> call) {
        return new RetrofitPromise<>(call)
            .then(new Promise.Then<List<Uri>, List<T>>() {
                @Override
                public List<T> transform(List<Uri> uris) throws Exception {
                    // refresh advances this instance to the latest committed version, so the
                    // merger's writes are visible before the lookup.
                    realm().refresh();
                    return UriUtils.getRealmObjects(realm(), uris);
                }
            });
    }

    /**
     * Returns only the object at the first URI; an empty list makes get(0) throw inside transform.
     */
    protected <T extends RealmObject> Promise<T> wrapFirst(Call<List<Uri>> call) {
        return new RetrofitPromise<>(call)
            .then(new Promise.Then<List<Uri>, T>() {
                @Override
                public T transform(List<Uri> uris) throws Exception {
                    realm().refresh();
                    return UriUtils.<T>getRealmObject(realm, uris.get(0));
                }
            });
    }

    /**
     * These delegate to static Promise methods, so they act on every promise carrying the tag, not
     * only those created by this document.
     */
    public void resumeTag(Object tag) {
        Promise.resumeTag(tag);
    }

    public void pauseTag(Object tag) {
        Promise.pauseTag(tag);
    }

    public void cancelTag(Object tag) {
        Promise.cancelTag(tag);
    }


    /**
     * Runs synchronously: the resource is decoded, mapped and merged by localStack, and the
     * resulting URIs are looked up in this Realm.
     */
    public <T extends RealmObject> List<T> load(int resourceId) throws Exception {
        return UriUtils.getRealmObjects(realm, localStack.process(resourceId));
    }

    /**
     * Requests run one after another: brands, featured promotions, OpePrime entries, then credits
     * packs. Each result is ignored; what matters is the data merged into the Realm, and the
     * returned promise carries only Unit.
     */
    public Promise<Unit> bootstrap() {
        return listBrands()
            .then(new Promise.ThenPromise<List<Brand>, List<PromotionFeatured>>() {
                @Override
                public Promise<List<PromotionFeatured>> transform(List<Brand> ignored) {
                    return newsDocument()
                        .listPromotionFeatured();
                }
            })
            .then(new Promise.ThenPromise<List<PromotionFeatured>, List<OpePrime>>() {
                @Override
                public Promise<List<OpePrime>> transform(List<PromotionFeatured> ignored) {
                    return newsDocument().
                        listOpePrime();
                }
            })
            .then(new Promise.ThenPromise<List<OpePrime>, List<CreditsPack>>() {
                @Override
                public Promise<List<CreditsPack>> transform(List<OpePrime> ignored) {
                    return creditsPackDocument()
                        .listCreditsPacks();
                }
            })
            .asVoid();
    }

    /**
     * Remembers the URI of the returned user, so later getUser calls can read it locally without a
     * request.
     */
    public Promise<User> readMe() {
        return this.<User>wrapFirst(api.readMe())
            .then(new Promise.OnResult<User>() {
                @Override
                public void onResult(User user) throws Exception {
                    currentUserUri = UriUtils.makeUri(realm(), user);
                }
            });
    }

   public Promise<MangopayUser> readMangopayUser() {
        return this.<MangopayUser>wrapFirst(api.readMangopayUser())
            .then(new Promise.OnResult<MangopayUser>() {
                @Override
                public void onResult(MangopayUser mangopayUser) throws Exception {
               }
            });
    }

    /**
     * Returns the stored user without a request when currentUserUri points to an object still in
     * the Realm; otherwise, for example after logoutRemote cleared the URI, it falls back to
     * readMe.
     */
    public Promise<User> getUser() {
        User user = null;
        if (currentUserUri != null)
            user = UriUtils.getRealmObject(realm, currentUserUri);

        if (user != null)
            return new Promise<>(user);

        return readMe();
    }

    public Promise<List<Brand>> listBrands() {
        return wrap(api.listBrands());
    }


    /**
     * A null or empty comment selects the endpoint without a comment, and chosenComment is then
     * dropped. Ids and ratings travel as strings; for example, 4.5 is sent as "4.5".
     */
    public Promise<Unit> postRating(long deliveryId, double rating, String comment, String chosenComment) {
        Call<Unit> call;
        if (TextUtils.isEmpty(comment))
            call = api.postRating(String.valueOf(deliveryId), Double.toString(rating));
        else
            call = api.postRatingWithComment(String.valueOf(deliveryId), Double.toString(rating), comment, chosenComment);

        return new RetrofitPromise<>(call);
    }

    /**
     * The delivery id is sent as a decimal string, for example 42 as "42", with an empty second
     * argument; postAbort follows the same pattern.
     */
    public Promise<Unit> postRedeem(long deliveryId) {
        Call<Unit> call = api.postRedeem(String.valueOf(deliveryId), "");
        return new RetrofitPromise<>(call);
    }

    public Promise<Unit> postAbort(long deliveryId) {
        Call<Unit> call = api.postAbort(String.valueOf(deliveryId), "");
        return new RetrofitPromise<>(call);
    }

    /**
     * Only promo codes and order history are deleted, in one transaction; other models such as
     * User stay. Must run on the thread that opened the Realm.
     */
    public void clearUserData() {
        realm.beginTransaction();
        realm.where(PromoCode.class).findAll().deleteAllFromRealm();
        realm.where(OrderHistory.class).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public Promise<Unit> logoutRemote() {
        Call<Unit> call = api.logoutRemote("__dont_rely_on_me");
        // The local cleanup below runs only after the server call succeeds.
        return new RetrofitPromise<>(call)
            .then(new Promise.OnResult<Unit>() {
                @Override
                public void onResult(Unit unit) throws Exception {
                    // The user is looked up before currentUserUri is cleared, because afterwards
                    // there is no way to find it.
                    if (currentUserUri != null) {

                        User user = UriUtils.getRealmObject(realm, currentUserUri);

                        // Only a registered user who signed in with Facebook triggers the Facebook
                        // SDK logout.
                        if (user != null && user.isRegistered() && user.isFacebookUser()) {
                            LoginManager.getInstance().logOut();
                        }
                    }

                    // Clearing the URI makes the next getUser go back to the server.
                    currentUserUri = null;
                }
            });
    }

    public Promise<Unit> deactivateRemote() {
        Call<Unit> call = api.deactivate("");
        return new RetrofitPromise<>(call)
            .asVoid();
    }

    public Account getAccount() {
        return account;
    }

    public UserPreferences getUserPreferences() {
        return userPreferences;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Closes through realm(), so a second close fails the precondition.
     */
    public void close() {
        logger.info("close document : " + this.toString());
        realm().close();
        // Replacing the static cache drops cached configurations for every account, not just this
        // one, so later documents build new ones.
        realmConfigs = Collections.synchronizedMap(new HashMap<String, RealmConfiguration>());
    }

    /**
     * One instance per class, created on first use. Each subclass needs a public constructor
     * taking a PridavoDocument, because getConstructor only finds public ones; without it this
     * throws a RuntimeException.
     */
    private <T extends  SubDocument> T getSubDocument(Class<? extends SubDocument> cls) {

        SubDocument subDoc = null;

        // The key is the class's toString, for example "class
        // com.pridavo.services.documents.CartDocument".
        if (subDocuments.containsKey(cls.toString()))
            subDoc = subDocuments.get(cls.toString());

        if (subDoc == null) {
            try {
                // Reflection passes this document to the constructor that takes a PridavoDocument.
                subDoc = cls.getConstructor(PridavoDocument.class).newInstance(this);
            } catch (Exception e) {
                throw new RuntimeException(String.format("Unable to find a suitable constructor for class %s", cls.getName()), e);
            }
        }

        // The put runs on every call, replacing a cached instance with itself.
        subDocuments.put(cls.toString(), subDoc);

        return (T)subDoc;
    }

    /**
     * Each accessor below returns the same instance on later calls to this document.
     */
    public CartDocument cartDocument() {
        return getSubDocument(CartDocument.class);
    }

    public CreditsPackDocument creditsPackDocument() {
        return getSubDocument(CreditsPackDocument.class);
    }

    public PolicyDocument policyDocument() {
        return getSubDocument(PolicyDocument.class);
    }

    public FaqDocument faqDocument() {
        return getSubDocument(FaqDocument.class);
    }

    public UserDocument userDocument() {
        return getSubDocument(UserDocument.class);
    }

    public StationDocument stationDocument() {
        return getSubDocument(StationDocument.class);
    }

    public PromoCodeDocument promoCodeDocument() {
        return getSubDocument(PromoCodeDocument.class);
    }

    public OrderDocument orderDocument() {
        return getSubDocument(OrderDocument.class);
    }

    public CardDocument cardDocument() {
        return getSubDocument(CardDocument.class);
    }

    public NewsDocument newsDocument() {
        return getSubDocument(NewsDocument.class);
    }

    public VehiclesDocument vehiclesDocument() {
        return getSubDocument(VehiclesDocument.class);
    }

    public CheckoutDocument checkoutDocument() {
        return getSubDocument(CheckoutDocument.class);
    }

    public BookingDocument bookingDocument() {
        return getSubDocument(BookingDocument.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Only the account, the storage flag and currentUserUri are written; createFromParcel
        // reads them back in the same order.
        parcel.writeParcelable(account, 0);
        // The flag takes one byte: 1 for in-memory, 0 for on-disk.
        parcel.writeByte((byte) (inMemory ? 0x01 : 0x00));
        parcel.writeParcelable(currentUserUri, 0);
    }

    public static final Parcelable.Creator<PridavoDocument> CREATOR = new Parcelable.Creator<PridavoDocument>() {
        @Override
        public PridavoDocument createFromParcel(Parcel parcel) {
            Account account = parcel.readParcelable(Account.class.getClassLoader());
            boolean inMemory = parcel.readByte() != 0x00;

            // Goes through the full constructor, so unparcelling opens the Realm and builds a new
            // HTTP client, and the sub-document cache starts empty.
            PridavoDocument pridavoDocument = new PridavoDocument(account, inMemory);
            // Set after construction because the constructor takes no URI; it is null when none
            // was written.
            pridavoDocument.currentUserUri = parcel.readParcelable(Uri.class.getClassLoader());

            return pridavoDocument;
        }

        @Override
        public PridavoDocument[] newArray(int i) {
            return new PridavoDocument[i];
        }
    };

    /**
     * Base class for feature documents. Each one keeps a back reference to the PridavoDocument that
     * created it and shares that document's realm and API.
     */
    public static abstract class SubDocument {
        /**
         * Package-private; subclasses in this package use it to reach realm() and getApi().
         */
        PridavoDocument document;

        SubDocument(PridavoDocument document) {
            this.document = document;
        }
    }
}
