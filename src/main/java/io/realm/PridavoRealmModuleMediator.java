/*
 * Routes Realm's per-model operations (schema description, column info, table name, proxy
 * construction, copy-or-update, JSON import and detached copies) for a fixed list of 39 model
 * classes to each model's companion proxy class in the io.realm package. The MODEL_CLASSES set and
 * every dispatch chain list the same 39 classes in the same order. Each dispatch method tests the
 * incoming class with equals against that list and forwards to the matching proxy's static method,
 * or throws the exception built by getMissingProxyClassException when nothing matches. Only
 * newInstance touches shared state: it fills BaseRealm's object context before building a proxy
 * and clears it afterwards. Adding or removing a model means changing the set and every chain
 * together, or some operations will reject that class.
 */
package io.realm;

import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@io.realm.annotations.RealmModule
class PridavoRealmModuleMediator extends RealmProxyMediator {

    /**
     * Read-only registry of the model classes this mediator serves, returned as-is by
     * getModelClasses. It is assigned exactly once, in the static initializer below, so every
     * caller sees the same instance for the life of the class.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Entries go into a plain HashSet that only this block can reach, and the set is wrapped
        // afterwards. A HashSet keeps no insertion order, so iterating MODEL_CLASSES does not
        // follow the order written here. Adding a class twice would leave a single entry.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>();
        // Each entry is the model class itself, not its proxy. The dispatch methods below compare
        // incoming classes against these same model classes.
        modelClasses.add(com.pridavo.services.models.Brand.class);
        modelClasses.add(com.pridavo.services.models.PromotionalOffer.class);
        // This model lives in the rpc subpackage, yet its proxy is io.realm.RPCRequestRealmProxy.
        // Proxies are named by simple class name inside io.realm, so two models that share a
        // simple name could not both be served by this mediator.
        modelClasses.add(com.pridavo.services.models.rpc.RPCRequest.class);
        modelClasses.add(com.pridavo.services.models.AddressDetails.class);
        modelClasses.add(com.pridavo.services.models.Cart.class);
        modelClasses.add(com.pridavo.services.models.OrderHistory.class);
        modelClasses.add(com.pridavo.services.models.Checkout.class);
        modelClasses.add(com.pridavo.services.models.PaylineUser.class);
        modelClasses.add(com.pridavo.services.models.ProductVoucherAccount.class);
        modelClasses.add(com.pridavo.services.models.User.class);
        modelClasses.add(com.pridavo.services.models.ProductVoucher.class);
        modelClasses.add(com.pridavo.services.models.DealHours.class);
        // Booking comes from the booking subpackage. Like RPCRequest, it still maps to a proxy
        // named only by its simple name, io.realm.BookingRealmProxy.
        modelClasses.add(com.pridavo.services.models.booking.Booking.class);
        modelClasses.add(com.pridavo.services.models.Article.class);
        modelClasses.add(com.pridavo.services.models.Policy.class);
        modelClasses.add(com.pridavo.services.models.VehicleModel.class);
        modelClasses.add(com.pridavo.services.models.PollAnswer.class);
        modelClasses.add(com.pridavo.services.models.Poll.class);
        modelClasses.add(com.pridavo.services.models.PaymentDetails.class);
        modelClasses.add(com.pridavo.services.models.PromotionFeatured.class);
        modelClasses.add(com.pridavo.services.models.CartItem.class);
        modelClasses.add(com.pridavo.services.models.UserVehicle.class);
        modelClasses.add(com.pridavo.services.models.PollQuestion.class);
        modelClasses.add(com.pridavo.services.models.Category.class);
        modelClasses.add(com.pridavo.services.models.Deal.class);
        modelClasses.add(com.pridavo.services.models.Delivery.class);
        modelClasses.add(com.pridavo.services.models.WashingProgram.class);
        modelClasses.add(com.pridavo.services.models.PromotionalCampaign.class);
        modelClasses.add(com.pridavo.services.models.UserBillingInformation.class);
        modelClasses.add(com.pridavo.services.models.StationOpeningHours.class);
        modelClasses.add(com.pridavo.services.models.PromoCode.class);
        modelClasses.add(com.pridavo.services.models.MangopayUser.class);
        modelClasses.add(com.pridavo.services.models.CreditsPack.class);
        modelClasses.add(com.pridavo.services.models.VehicleBrand.class);
        modelClasses.add(com.pridavo.services.models.OpePrime.class);
        modelClasses.add(com.pridavo.services.models.Station.class);
        modelClasses.add(com.pridavo.services.models.PaylineCardRequest.class);
        modelClasses.add(com.pridavo.services.models.PrepaidAccount.class);
        // This is the last of the 39 registrations, and every dispatch chain below also ends on
        // OrderItem. Keeping the set and the chains in one order makes it easy to check, entry by
        // entry, that they list the same classes.
        modelClasses.add(com.pridavo.services.models.OrderItem.class);
        // unmodifiableSet returns a read-only view, so add or remove through MODEL_CLASSES throws
        // UnsupportedOperationException. The backing HashSet goes out of scope when this block
        // ends, so the contents are fixed after class initialization.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Builds the schema description that Realm checks the stored file against by asking each proxy
     * for its static OsObjectSchemaInfo. A new HashMap is created on every call, so a caller may
     * change the returned map without affecting later calls. Its keys are the same 39 classes as
     * MODEL_CLASSES, which lets any class returned by getModelClasses be looked up here.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // The map starts at the default capacity of 16 with a load factor of 0.75. The 39 puts
        // therefore push it past thresholds of 12 and 24, and it ends with capacity 64. This
        // affects only allocation, not the contents.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>();
        // Each put pairs a model class with the schema its proxy declares. For example, the Brand
        // key receives BrandRealmProxy.getExpectedObjectSchemaInfo(). A class that is in
        // MODEL_CLASSES but missing here would have no expected schema in the returned map.
        infoMap.put(com.pridavo.services.models.Brand.class, io.realm.BrandRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PromotionalOffer.class, io.realm.PromotionalOfferRealmProxy.getExpectedObjectSchemaInfo());
        // The key comes from the rpc subpackage, while the value comes from the flat io.realm
        // proxy of the same simple name.
        infoMap.put(com.pridavo.services.models.rpc.RPCRequest.class, io.realm.RPCRequestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.AddressDetails.class, io.realm.AddressDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Cart.class, io.realm.CartRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.OrderHistory.class, io.realm.OrderHistoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Checkout.class, io.realm.CheckoutRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PaylineUser.class, io.realm.PaylineUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.ProductVoucherAccount.class, io.realm.ProductVoucherAccountRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.User.class, io.realm.UserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.ProductVoucher.class, io.realm.ProductVoucherRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.DealHours.class, io.realm.DealHoursRealmProxy.getExpectedObjectSchemaInfo());
        // The booking model pairs with BookingRealmProxy under the same simple-name rule as every
        // other entry.
        infoMap.put(com.pridavo.services.models.booking.Booking.class, io.realm.BookingRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Article.class, io.realm.ArticleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Policy.class, io.realm.PolicyRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.VehicleModel.class, io.realm.VehicleModelRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PollAnswer.class, io.realm.PollAnswerRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Poll.class, io.realm.PollRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PaymentDetails.class, io.realm.PaymentDetailsRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PromotionFeatured.class, io.realm.PromotionFeaturedRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.CartItem.class, io.realm.CartItemRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.UserVehicle.class, io.realm.UserVehicleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PollQuestion.class, io.realm.PollQuestionRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Category.class, io.realm.CategoryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Deal.class, io.realm.DealRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Delivery.class, io.realm.DeliveryRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.WashingProgram.class, io.realm.WashingProgramRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PromotionalCampaign.class, io.realm.PromotionalCampaignRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.UserBillingInformation.class, io.realm.UserBillingInformationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.StationOpeningHours.class, io.realm.StationOpeningHoursRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PromoCode.class, io.realm.PromoCodeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.MangopayUser.class, io.realm.MangopayUserRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.CreditsPack.class, io.realm.CreditsPackRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.VehicleBrand.class, io.realm.VehicleBrandRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.OpePrime.class, io.realm.OpePrimeRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.Station.class, io.realm.StationRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PaylineCardRequest.class, io.realm.PaylineCardRequestRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.pridavo.services.models.PrepaidAccount.class, io.realm.PrepaidAccountRealmProxy.getExpectedObjectSchemaInfo());
        // This is the final put; after it the map holds 39 entries, one per class in
        // MODEL_CLASSES.
        infoMap.put(com.pridavo.services.models.OrderItem.class, io.realm.OrderItemRealmProxy.getExpectedObjectSchemaInfo());
        // The map is handed back as a mutable HashMap, unlike MODEL_CLASSES, which is wrapped
        // read-only.
        return infoMap;
    }

    /**
     * Returns the ColumnInfo for one model by passing schemaInfo unchanged to that model's proxy;
     * the mediator only chooses which proxy to call. The choice is a linear chain of equals tests,
     * so the first entry, Brand, matches on the first comparison. The last entry, OrderItem, needs
     * 39 comparisons, and an unknown class also runs all 39 before reaching the throw.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any comparison, so whatever it enforces applies ahead of the
        // dispatch. The final else is reached only by a class that gets past checkClass and still
        // matches none of the 39 branches.
        checkClass(clazz);

        // Class.equals is an exact identity test. A subclass of Brand, including BrandRealmProxy,
        // does not match this branch or any other, so callers must pass the model class itself,
        // not the runtime class of a managed object.
        if (clazz.equals(com.pridavo.services.models.Brand.class)) {
            // Every branch returns, so at most one proxy is consulted per call and no branch falls
            // through to the next one.
            return io.realm.BrandRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
            return io.realm.PromotionalOfferRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
            // The rpc-package model is matched by its fully qualified class and served by the
            // flat-named proxy.
            return io.realm.RPCRequestRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
            return io.realm.AddressDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
            return io.realm.CartRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
            return io.realm.OrderHistoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
            return io.realm.CheckoutRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
            return io.realm.PaylineUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
            return io.realm.ProductVoucherAccountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.User.class)) {
            return io.realm.UserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
            return io.realm.ProductVoucherRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
            return io.realm.DealHoursRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
            // The booking-package model is matched by its fully qualified class; only the proxy
            // name drops the package.
            return io.realm.BookingRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
            return io.realm.ArticleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
            return io.realm.PolicyRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
            return io.realm.VehicleModelRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
            return io.realm.PollAnswerRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
            return io.realm.PollRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
            return io.realm.PaymentDetailsRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
            return io.realm.PromotionFeaturedRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
            return io.realm.CartItemRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
            return io.realm.UserVehicleRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
            return io.realm.PollQuestionRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
            return io.realm.CategoryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
            return io.realm.DealRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
            return io.realm.DeliveryRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
            return io.realm.WashingProgramRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
            return io.realm.PromotionalCampaignRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
            return io.realm.UserBillingInformationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
            return io.realm.StationOpeningHoursRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
            return io.realm.PromoCodeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
            return io.realm.MangopayUserRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
            return io.realm.CreditsPackRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
            return io.realm.VehicleBrandRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
            return io.realm.OpePrimeRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
            return io.realm.StationRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
            return io.realm.PaylineCardRequestRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
            return io.realm.PrepaidAccountRealmProxy.createColumnInfo(schemaInfo);
        } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
            // This is the 39th and final comparison. A class that reaches this point and is not
            // OrderItem falls to the throw below.
            return io.realm.OrderItemRealmProxy.createColumnInfo(schemaInfo);
        } else {
            // getMissingProxyClassException builds the exception and this method throws it, so a
            // caller never receives a null ColumnInfo. This branch is taken, for example, when a
            // model class is registered with Realm but has no branch in this chain.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Returns the table name that a model's proxy reports from its static getTableName; the
     * mediator adds nothing to the string. It uses the same checkClass precheck and the same
     * 39-entry exact-match chain as createColumnInfo. Nothing is cached, so each call walks the
     * chain again from Brand.
     */
    @Override
    public String getTableName(Class<? extends RealmModel> clazz) {
        // As in createColumnInfo, checkClass runs first, and the chain below sees only classes
        // that get past it.
        checkClass(clazz);

        if (clazz.equals(com.pridavo.services.models.Brand.class)) {
            // Worked case: getTableName(Brand.class) passes checkClass, matches this first branch
            // and returns whatever BrandRealmProxy.getTableName() yields.
            return io.realm.BrandRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
            return io.realm.PromotionalOfferRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
            // The name for the rpc-package model comes from its own proxy; the package of the
            // model class plays no part in choosing it here.
            return io.realm.RPCRequestRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
            return io.realm.AddressDetailsRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
            return io.realm.CartRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
            return io.realm.OrderHistoryRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
            return io.realm.CheckoutRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
            return io.realm.PaylineUserRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
            return io.realm.ProductVoucherAccountRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.User.class)) {
            return io.realm.UserRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
            return io.realm.ProductVoucherRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
            return io.realm.DealHoursRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
            return io.realm.BookingRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
            return io.realm.ArticleRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
            return io.realm.PolicyRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
            return io.realm.VehicleModelRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
            return io.realm.PollAnswerRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
            return io.realm.PollRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
            return io.realm.PaymentDetailsRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
            return io.realm.PromotionFeaturedRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
            return io.realm.CartItemRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
            return io.realm.UserVehicleRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
            return io.realm.PollQuestionRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
            return io.realm.CategoryRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
            return io.realm.DealRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
            return io.realm.DeliveryRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
            return io.realm.WashingProgramRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
            return io.realm.PromotionalCampaignRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
            return io.realm.UserBillingInformationRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
            return io.realm.StationOpeningHoursRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
            return io.realm.PromoCodeRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
            return io.realm.MangopayUserRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
            return io.realm.CreditsPackRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
            return io.realm.VehicleBrandRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
            return io.realm.OpePrimeRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
            return io.realm.StationRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
            return io.realm.PaylineCardRequestRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
            return io.realm.PrepaidAccountRealmProxy.getTableName();
        } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
            // This is the last branch; OrderItem is found after 38 failed comparisons.
            return io.realm.OrderItemRealmProxy.getTableName();
        } else {
            // An unknown class gets an exception, never a null table name, so callers need no null
            // check on the result.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the proxy object that represents an existing row. The five inputs (realm, row,
     * columnInfo, acceptDefaultValue and excludeFields) are not passed to the proxy constructor.
     * Instead they are placed in BaseRealm's object context, the no-argument proxy constructor
     * runs, and the context is then cleared. baseRealm is typed Object and cast to BaseRealm
     * before the class is checked, so a non-null argument of any other type fails with
     * ClassCastException.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context holder is fetched once and kept in a local, so set and clear in this call
        // act on the same holder.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        // The try opens before set, so the finally clears the context on every exit after this
        // point, including exceptions from set itself.
        try {
            // Order matters here: the proxy constructor takes no arguments, so anything it needs
            // from the realm, row, column info, default-value flag or excluded fields must already
            // be in the context when it runs. After the finally clears the context, those values
            // are no longer available from it.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, so even when it throws, the finally still clears the
            // context that set just filled.
            checkClass(clazz);

            // This uses the same 39-entry exact-match order as the other chains. A proxy class
            // passed as clazz matches nothing and reaches the throw.
            if (clazz.equals(com.pridavo.services.models.Brand.class)) {
                // clazz.cast checks and types the result together. BrandRealmProxy is a Brand, so
                // the cast succeeds and the caller gets an E without an unchecked conversion.
                return clazz.cast(new io.realm.BrandRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
                return clazz.cast(new io.realm.PromotionalOfferRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
                // The rpc-package model is built through its flat-named proxy with the same
                // context handling as every other branch.
                return clazz.cast(new io.realm.RPCRequestRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
                return clazz.cast(new io.realm.AddressDetailsRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
                return clazz.cast(new io.realm.CartRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
                return clazz.cast(new io.realm.OrderHistoryRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
                return clazz.cast(new io.realm.CheckoutRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
                return clazz.cast(new io.realm.PaylineUserRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
                return clazz.cast(new io.realm.ProductVoucherAccountRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.User.class)) {
                return clazz.cast(new io.realm.UserRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
                return clazz.cast(new io.realm.ProductVoucherRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
                return clazz.cast(new io.realm.DealHoursRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
                return clazz.cast(new io.realm.BookingRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
                return clazz.cast(new io.realm.ArticleRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
                return clazz.cast(new io.realm.PolicyRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
                return clazz.cast(new io.realm.VehicleModelRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
                return clazz.cast(new io.realm.PollAnswerRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
                return clazz.cast(new io.realm.PollRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
                return clazz.cast(new io.realm.PaymentDetailsRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
                return clazz.cast(new io.realm.PromotionFeaturedRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
                return clazz.cast(new io.realm.CartItemRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
                return clazz.cast(new io.realm.UserVehicleRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
                return clazz.cast(new io.realm.PollQuestionRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
                return clazz.cast(new io.realm.CategoryRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
                return clazz.cast(new io.realm.DealRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
                return clazz.cast(new io.realm.DeliveryRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
                return clazz.cast(new io.realm.WashingProgramRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
                return clazz.cast(new io.realm.PromotionalCampaignRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
                return clazz.cast(new io.realm.UserBillingInformationRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
                return clazz.cast(new io.realm.StationOpeningHoursRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
                return clazz.cast(new io.realm.PromoCodeRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
                return clazz.cast(new io.realm.MangopayUserRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
                return clazz.cast(new io.realm.CreditsPackRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
                return clazz.cast(new io.realm.VehicleBrandRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
                return clazz.cast(new io.realm.OpePrimeRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
                return clazz.cast(new io.realm.StationRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
                return clazz.cast(new io.realm.PaylineCardRequestRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
                return clazz.cast(new io.realm.PrepaidAccountRealmProxy());
            } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
                // This is the final constructor branch. OrderItemRealmProxy is built only after 38
                // failed comparisons, while the context filled above is still in place.
                return clazz.cast(new io.realm.OrderItemRealmProxy());
            } else {
                // Throwing inside the try still runs the finally, so an unsupported class leaves
                // the context empty, just as a successful call does.
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Clearing on every exit stops one call's row and column info from being seen by the
            // next proxy built through this holder. Without it, a later construction that does not
            // set the context first could pick up stale values.
            objectContext.clear();
        }
    }

    /**
     * Hands out the shared read-only set rather than a copy. Because the set is unmodifiable,
     * returning the same instance to every caller cannot let one caller change what another sees.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        // This returns the same object every time, so callers can compare results by identity, and
        // the size is always 39.
        return MODEL_CLASSES;
    }

    /**
     * Writes obj into realm through its proxy: a plain copy when update is false, or a
     * copy-or-update when it is true. The proxy decides which stored object counts as existing.
     * The cache map is passed through unchanged and its use belongs to the proxy. Unlike the
     * class-argument methods, no checkClass runs here. The class comes from obj, so a null obj
     * fails with NullPointerException at getClass, before any branch is tried.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache) {
        // Managed objects are proxies, so their superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // Worked cases: a managed Brand is a BrandRealmProxy, so getSuperclass gives Brand and
        // this branch matches. An unmanaged Brand made with new is matched through getClass
        // directly. A non-proxy subclass of Brand yields its own class and falls through every
        // branch to the throw.
        if (clazz.equals(com.pridavo.services.models.Brand.class)) {
            // The cast of obj to Brand holds because of the branch test just above. The proxy's
            // result is then turned back into E with clazz.cast.
            return clazz.cast(io.realm.BrandRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Brand) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
            return clazz.cast(io.realm.PromotionalOfferRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PromotionalOffer) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
            // The rpc-package model is found by its runtime class and cast to its fully qualified
            // type before the flat-named proxy is called.
            return clazz.cast(io.realm.RPCRequestRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.rpc.RPCRequest) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
            return clazz.cast(io.realm.AddressDetailsRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.AddressDetails) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
            return clazz.cast(io.realm.CartRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Cart) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
            return clazz.cast(io.realm.OrderHistoryRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.OrderHistory) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
            return clazz.cast(io.realm.CheckoutRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Checkout) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
            return clazz.cast(io.realm.PaylineUserRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PaylineUser) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
            return clazz.cast(io.realm.ProductVoucherAccountRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.ProductVoucherAccount) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.User.class)) {
            return clazz.cast(io.realm.UserRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.User) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
            return clazz.cast(io.realm.ProductVoucherRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.ProductVoucher) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
            return clazz.cast(io.realm.DealHoursRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.DealHours) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
            // The booking-package model follows the same derive-then-match path as every other
            // branch.
            return clazz.cast(io.realm.BookingRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.booking.Booking) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
            return clazz.cast(io.realm.ArticleRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Article) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
            return clazz.cast(io.realm.PolicyRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Policy) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
            return clazz.cast(io.realm.VehicleModelRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.VehicleModel) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
            return clazz.cast(io.realm.PollAnswerRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PollAnswer) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
            return clazz.cast(io.realm.PollRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Poll) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
            return clazz.cast(io.realm.PaymentDetailsRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PaymentDetails) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
            return clazz.cast(io.realm.PromotionFeaturedRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PromotionFeatured) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
            return clazz.cast(io.realm.CartItemRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.CartItem) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
            return clazz.cast(io.realm.UserVehicleRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.UserVehicle) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
            return clazz.cast(io.realm.PollQuestionRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PollQuestion) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
            return clazz.cast(io.realm.CategoryRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Category) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
            return clazz.cast(io.realm.DealRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Deal) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
            return clazz.cast(io.realm.DeliveryRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Delivery) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
            return clazz.cast(io.realm.WashingProgramRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.WashingProgram) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
            return clazz.cast(io.realm.PromotionalCampaignRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PromotionalCampaign) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
            return clazz.cast(io.realm.UserBillingInformationRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.UserBillingInformation) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
            return clazz.cast(io.realm.StationOpeningHoursRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.StationOpeningHours) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
            return clazz.cast(io.realm.PromoCodeRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PromoCode) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
            return clazz.cast(io.realm.MangopayUserRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.MangopayUser) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
            return clazz.cast(io.realm.CreditsPackRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.CreditsPack) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
            return clazz.cast(io.realm.VehicleBrandRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.VehicleBrand) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
            return clazz.cast(io.realm.OpePrimeRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.OpePrime) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
            return clazz.cast(io.realm.StationRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.Station) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
            return clazz.cast(io.realm.PaylineCardRequestRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PaylineCardRequest) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
            return clazz.cast(io.realm.PrepaidAccountRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.PrepaidAccount) obj, update, cache));
        } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
            // This is the last branch. For OrderItem, 38 comparisons fail before this one matches.
            return clazz.cast(io.realm.OrderItemRealmProxy.copyOrUpdate(realm, (com.pridavo.services.models.OrderItem) obj, update, cache));
        } else {
            // This is reached when obj's model class is not among the 39. The exception is built
            // from that derived class, not from obj itself.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates or updates one object of clazz from a JSONObject, with all field parsing left to the
     * proxy. update is passed through unchanged, as in copyOrUpdate. JSONException is declared so
     * that one raised by the proxy reaches the caller unchanged; the mediator neither catches it
     * nor wraps it.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        // The class is checked before the chain, as in the other methods that take a Class
        // argument rather than an object.
        checkClass(clazz);

        // This branch order matches MODEL_CLASSES and every other chain, so a class that matches
        // in createColumnInfo also matches here.
        if (clazz.equals(com.pridavo.services.models.Brand.class)) {
            // Worked case: createOrUpdateUsingJsonObject(Brand.class, realm, json, false) passes
            // checkClass, matches this first branch and returns BrandRealmProxy's result, cast to
            // Brand.
            return clazz.cast(io.realm.BrandRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
            return clazz.cast(io.realm.PromotionalOfferRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
            return clazz.cast(io.realm.RPCRequestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
            return clazz.cast(io.realm.AddressDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
            return clazz.cast(io.realm.CartRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
            return clazz.cast(io.realm.OrderHistoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
            return clazz.cast(io.realm.CheckoutRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
            return clazz.cast(io.realm.PaylineUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
            return clazz.cast(io.realm.ProductVoucherAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.User.class)) {
            return clazz.cast(io.realm.UserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
            return clazz.cast(io.realm.ProductVoucherRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
            return clazz.cast(io.realm.DealHoursRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
            return clazz.cast(io.realm.BookingRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
            return clazz.cast(io.realm.ArticleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
            return clazz.cast(io.realm.PolicyRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
            return clazz.cast(io.realm.VehicleModelRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
            return clazz.cast(io.realm.PollAnswerRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
            return clazz.cast(io.realm.PollRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
            return clazz.cast(io.realm.PaymentDetailsRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
            return clazz.cast(io.realm.PromotionFeaturedRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
            return clazz.cast(io.realm.CartItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
            return clazz.cast(io.realm.UserVehicleRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
            return clazz.cast(io.realm.PollQuestionRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
            return clazz.cast(io.realm.CategoryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
            return clazz.cast(io.realm.DealRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
            return clazz.cast(io.realm.DeliveryRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
            return clazz.cast(io.realm.WashingProgramRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
            return clazz.cast(io.realm.PromotionalCampaignRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
            return clazz.cast(io.realm.UserBillingInformationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
            return clazz.cast(io.realm.StationOpeningHoursRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
            return clazz.cast(io.realm.PromoCodeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
            return clazz.cast(io.realm.MangopayUserRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
            return clazz.cast(io.realm.CreditsPackRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
            return clazz.cast(io.realm.VehicleBrandRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
            return clazz.cast(io.realm.OpePrimeRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
            return clazz.cast(io.realm.StationRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
            return clazz.cast(io.realm.PaylineCardRequestRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
            return clazz.cast(io.realm.PrepaidAccountRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
            // This is the last JSON branch; OrderItem is dispatched after 38 failed comparisons.
            return clazz.cast(io.realm.OrderItemRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        } else {
            // An unknown class fails before any JSON is read, because the throw comes ahead of any
            // proxy call.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds an unmanaged copy of realmObject by handing it to its proxy together with maxDepth
     * and the caller's cache map. The mediator only chooses the proxy and fixes the starting
     * depth. No checkClass runs here, and a null realmObject fails with NullPointerException at
     * getClass.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // This cast is correct because obj is either
        // generated by RealmProxy or the original type extending directly from RealmObject
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Unlike copyOrUpdate, there is no instanceof test: getSuperclass is taken every time. For
        // a managed Brand, the runtime class is BrandRealmProxy and the superclass is Brand, so
        // this branch matches.
        if (clazz.equals(com.pridavo.services.models.Brand.class)) {
            // The 0 passed before maxDepth is the depth at which this copy begins. maxDepth and
            // cache are passed unchanged, so the limit and the shared map apply across the whole
            // copy the proxy makes.
            return clazz.cast(io.realm.BrandRealmProxy.createDetachedCopy((com.pridavo.services.models.Brand) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalOffer.class)) {
            return clazz.cast(io.realm.PromotionalOfferRealmProxy.createDetachedCopy((com.pridavo.services.models.PromotionalOffer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.rpc.RPCRequest.class)) {
            // The rpc-package model resolves through the superclass of its runtime proxy class and
            // is copied by the flat-named proxy.
            return clazz.cast(io.realm.RPCRequestRealmProxy.createDetachedCopy((com.pridavo.services.models.rpc.RPCRequest) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.AddressDetails.class)) {
            return clazz.cast(io.realm.AddressDetailsRealmProxy.createDetachedCopy((com.pridavo.services.models.AddressDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Cart.class)) {
            return clazz.cast(io.realm.CartRealmProxy.createDetachedCopy((com.pridavo.services.models.Cart) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.OrderHistory.class)) {
            return clazz.cast(io.realm.OrderHistoryRealmProxy.createDetachedCopy((com.pridavo.services.models.OrderHistory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Checkout.class)) {
            return clazz.cast(io.realm.CheckoutRealmProxy.createDetachedCopy((com.pridavo.services.models.Checkout) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaylineUser.class)) {
            return clazz.cast(io.realm.PaylineUserRealmProxy.createDetachedCopy((com.pridavo.services.models.PaylineUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucherAccount.class)) {
            return clazz.cast(io.realm.ProductVoucherAccountRealmProxy.createDetachedCopy((com.pridavo.services.models.ProductVoucherAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.User.class)) {
            return clazz.cast(io.realm.UserRealmProxy.createDetachedCopy((com.pridavo.services.models.User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.ProductVoucher.class)) {
            return clazz.cast(io.realm.ProductVoucherRealmProxy.createDetachedCopy((com.pridavo.services.models.ProductVoucher) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.DealHours.class)) {
            return clazz.cast(io.realm.DealHoursRealmProxy.createDetachedCopy((com.pridavo.services.models.DealHours) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.booking.Booking.class)) {
            return clazz.cast(io.realm.BookingRealmProxy.createDetachedCopy((com.pridavo.services.models.booking.Booking) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Article.class)) {
            return clazz.cast(io.realm.ArticleRealmProxy.createDetachedCopy((com.pridavo.services.models.Article) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Policy.class)) {
            return clazz.cast(io.realm.PolicyRealmProxy.createDetachedCopy((com.pridavo.services.models.Policy) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.VehicleModel.class)) {
            return clazz.cast(io.realm.VehicleModelRealmProxy.createDetachedCopy((com.pridavo.services.models.VehicleModel) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PollAnswer.class)) {
            return clazz.cast(io.realm.PollAnswerRealmProxy.createDetachedCopy((com.pridavo.services.models.PollAnswer) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Poll.class)) {
            return clazz.cast(io.realm.PollRealmProxy.createDetachedCopy((com.pridavo.services.models.Poll) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaymentDetails.class)) {
            return clazz.cast(io.realm.PaymentDetailsRealmProxy.createDetachedCopy((com.pridavo.services.models.PaymentDetails) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionFeatured.class)) {
            return clazz.cast(io.realm.PromotionFeaturedRealmProxy.createDetachedCopy((com.pridavo.services.models.PromotionFeatured) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.CartItem.class)) {
            return clazz.cast(io.realm.CartItemRealmProxy.createDetachedCopy((com.pridavo.services.models.CartItem) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.UserVehicle.class)) {
            return clazz.cast(io.realm.UserVehicleRealmProxy.createDetachedCopy((com.pridavo.services.models.UserVehicle) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PollQuestion.class)) {
            return clazz.cast(io.realm.PollQuestionRealmProxy.createDetachedCopy((com.pridavo.services.models.PollQuestion) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Category.class)) {
            return clazz.cast(io.realm.CategoryRealmProxy.createDetachedCopy((com.pridavo.services.models.Category) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Deal.class)) {
            return clazz.cast(io.realm.DealRealmProxy.createDetachedCopy((com.pridavo.services.models.Deal) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Delivery.class)) {
            return clazz.cast(io.realm.DeliveryRealmProxy.createDetachedCopy((com.pridavo.services.models.Delivery) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.WashingProgram.class)) {
            return clazz.cast(io.realm.WashingProgramRealmProxy.createDetachedCopy((com.pridavo.services.models.WashingProgram) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromotionalCampaign.class)) {
            return clazz.cast(io.realm.PromotionalCampaignRealmProxy.createDetachedCopy((com.pridavo.services.models.PromotionalCampaign) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.UserBillingInformation.class)) {
            return clazz.cast(io.realm.UserBillingInformationRealmProxy.createDetachedCopy((com.pridavo.services.models.UserBillingInformation) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.StationOpeningHours.class)) {
            return clazz.cast(io.realm.StationOpeningHoursRealmProxy.createDetachedCopy((com.pridavo.services.models.StationOpeningHours) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PromoCode.class)) {
            return clazz.cast(io.realm.PromoCodeRealmProxy.createDetachedCopy((com.pridavo.services.models.PromoCode) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.MangopayUser.class)) {
            return clazz.cast(io.realm.MangopayUserRealmProxy.createDetachedCopy((com.pridavo.services.models.MangopayUser) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.CreditsPack.class)) {
            return clazz.cast(io.realm.CreditsPackRealmProxy.createDetachedCopy((com.pridavo.services.models.CreditsPack) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.VehicleBrand.class)) {
            return clazz.cast(io.realm.VehicleBrandRealmProxy.createDetachedCopy((com.pridavo.services.models.VehicleBrand) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.OpePrime.class)) {
            return clazz.cast(io.realm.OpePrimeRealmProxy.createDetachedCopy((com.pridavo.services.models.OpePrime) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.Station.class)) {
            return clazz.cast(io.realm.StationRealmProxy.createDetachedCopy((com.pridavo.services.models.Station) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PaylineCardRequest.class)) {
            return clazz.cast(io.realm.PaylineCardRequestRealmProxy.createDetachedCopy((com.pridavo.services.models.PaylineCardRequest) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.PrepaidAccount.class)) {
            return clazz.cast(io.realm.PrepaidAccountRealmProxy.createDetachedCopy((com.pridavo.services.models.PrepaidAccount) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(com.pridavo.services.models.OrderItem.class)) {
            // This is the last branch; OrderItem matches after 38 failed comparisons.
            return clazz.cast(io.realm.OrderItemRealmProxy.createDetachedCopy((com.pridavo.services.models.OrderItem) realmObject, 0, maxDepth, cache));
        } else {
            // This is reached when the superclass of realmObject's runtime class is none of the 39
            // models. The exception names that superclass, not the object's own class.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Takes no input and reads no state, so this mediator gives the same answer on every call.
     */
    @Override
    public boolean transformerApplied() {
        // This is a constant true; nothing in this class can make it false.
        return true;
    }
}
