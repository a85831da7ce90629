package com.pridavo.services.documents;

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

import io.realm.annotations.RealmModule;

/**
 * This module is the whole schema of every Realm that PridavoDocument opens, and it must list every
 * model registered in createMapper. Changing the list changes the schema, so existing local data
 * is deleted on the next open. With library = true, Realm does not apply this module by default;
 * each configuration must name it explicitly, as getRealmConfiguration does.
 */
@RealmModule(
    classes = {Policy.class, PromoCode.class, OrderHistory.class, PaymentDetails.class, DealHours.class, Brand.class,
        Deal.class, Station.class, AddressDetails.class, StationOpeningHours.class, User.class, WashingProgram.class,
        Delivery.class, OrderItem.class, CreditsPack.class, PrepaidAccount.class, ProductVoucherAccount.class,
        ProductVoucher.class, Cart.class, CartItem.class, Category.class, Article.class, Poll.class, PollAnswer.class,
        PollQuestion.class, OpePrime.class, PromotionFeatured.class, UserVehicle.class, VehicleBrand.class,
        VehicleModel.class, PaylineUser.class, MangopayUser.class, PaylineCardRequest.class, Checkout.class,
        Booking.class, RPCRequest.class, PromotionalCampaign.class, PromotionalOffer.class, UserBillingInformation.class}, library = true)
public class PridavoRealmModule {
}
