// Part of the backend stand-in (see StubServer): every endpoint of the app's PridavoAPI plus login,
// ping, invoice and policy PDFs, images, and the outside card payment service (always declined).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer.HttpFail;
import server.StubServer.Req;
import server.StubServer.Resp;
import server.Store.*;

final class Api {

    interface Handler {
        Resp handle(Req r, User u) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Handler handler;

        Route(String method, String path, boolean auth, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-z_]+\\}", "([^/]+)"));
            this.auth = auth;
            this.handler = handler;
        }
    }

    private final Store st;
    private final List<Route> routes = new ArrayList<>();
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    private static final Pattern PHONE = Pattern.compile("^\\+[1-9][0-9]{7,14}$");
    private static final String ST = "/api/6.0/carwash/";

    Api(Store store) {
        this.st = store;
        // accounts
        add("POST", "/api/7.0/accounts/login/", false, this::login);
        add("GET", "/api/4.1/accounts/ping/", true, (r, u) -> json(new JsonObject()));
        add("POST", "/api/5.0/accounts/logout/", true, this::logout);
        add("POST", "/api/5.0/accounts/deactivate-account/", true, this::deactivate);
        add("POST", "/api/3.0/forgotpassword/reset/", true, this::forgotPassword);
        add("GET", "/api/8.0/accounts/me/", true, (r, u) -> json(user(u, r)));
        add("POST", "/api/8.1/accounts/register/", true, this::register);
        add("PUT", "/api/8.1/accounts/register/", true, this::updateRegister);
        add("POST", "/api/5.0/accounts/resend-mobile-phone-validation-code/", true, this::resendCode);
        add("POST", "/api/8.0/accounts/check-mobile-phone/", true, this::checkPhone);
        add("GET", "/api/8.0/accounts/billing-information/", true, (r, u) -> json(billing(u)));
        add("PUT", "/api/8.0/accounts/billing-information/", true, this::putBilling);
        add("GET", "/api/6.0/accounts/mangopay-user/", true, this::mangopayUser);
        add("GET", "/api/5.0/accounts/cardregistration/", true, this::cardRegistrationStatus);
        add("POST", "/api/5.0/accounts/cardregistration/", true, this::newCardRegistration);
        add("PUT", "/api/5.0/accounts/cardregistration/", true, this::putCardRegistration);
        add("DELETE", "/api/5.0/accounts/card/", true, (r, u) -> Resp.noContent());
        add("POST", "/payment-service/cardregistration/{id}/", false, this::tokenizeCard);
        add("POST", "/api/4.0/payline/card-processes/", true, this::newCardProcess);
        add("GET", "/api/4.0/payline/card-processes/{id}/", true, this::cardProcess);
        add("DELETE", "/api/4.0/payline/payline-users/{id}/delete-card/", true, this::deletePaylineCard);
        // policies, media
        add("GET", "/api/3.0/policy/policies/about/", true, (r, u) -> policies(r, u, "about", false));
        add("GET", "/api/3.0/policy/policies/to-accept/", true, (r, u) -> policies(r, u, "to_accept", true));
        add("GET", "/api/3.0/policy/policies/card/", true, (r, u) -> policies(r, u, "card", true));
        add("PUT", "/api/3.0/policy/policies/{id}/accept/", true, this::acceptPolicy);
        add("GET", "/media/policies/{id}.pdf/", false, this::policyPdf);
        add("GET", "/media/{name}.png/", false, (r, u) -> new Resp(200, "image/png", Media.png(r.group(1))));
        // catalogue
        add("GET", "/api/6.1/carwash/station/bbox/", true, this::bbox);
        add("GET", "/api/5.0/carwash/station/{id}/", true, (r, u) -> json(st.station(station(r.group(1)), r.baseUrl)));
        add("GET", ST + "brand/", true, this::brands);
        add("GET", "/api/3.0/credits/credits-packs/", true, (r, u) -> json(list(st.packs.values(), st::pack)));
        add("GET", "/api/1.0/faq/categories/", true, (r, u) -> faq("faq_categories", null));
        add("GET", "/api/1.0/faq/articles/", true, (r, u) -> faq("faq_articles", null));
        add("GET", "/api/1.0/faq/articles/{slug}/", true, (r, u) -> faq("faq_articles", r.group(1)));
        add("GET", "/api/6.1/carwash/featured-promotions/", true, (r, u) -> featured(r, u, null));
        add("GET", "/api/6.1/carwash/featured-promotions/{slug}/", true, (r, u) -> featured(r, u, r.group(1)));
        add("GET", "/api/1.0/partners/promotional-campaigns/{pk}/", true, this::campaign);
        add("GET", "/api/4.2/qr-codes/", true, this::qrCodes);
        add("POST", "/api/4.2/qr-codes/{pk}/redeem/", false, this::burnQr);
        add("GET", "/api/4.0/crm/show_app_rating/", true, this::showAppRating);
        add("POST", "/api/4.0/crm/set_app_rated/", true, (r, u) -> { appRated.add(u.pk); return json(new JsonObject()); });
        add("GET", "/api/4.0/vehicles/brands/", true, this::vehicleBrands);
        add("GET", "/api/4.0/vehicles/brands/{pk}/models/", true, this::vehicleModels);
        add("GET", "/api/4.0/vehicles/user_vehicles/", true, (r, u) -> json(list(u.vehicles, v -> vehicle(u, v))));
        add("POST", "/api/4.0/vehicles/user_vehicles/", true, (r, u) -> saveVehicle(r, u, null));
        add("PUT", "/api/4.0/vehicles/user_vehicles/{pk}/", true, (r, u) -> saveVehicle(r, u, r.group(1)));
        // carts, checkouts, orders, deliveries
        add("GET", "/api/7.0/carwash/promocode/{code}/", true, this::promoCode);
        add("POST", ST + "carts/", true, (r, u) -> json(201, cart(u, st.newCart(u.pk), r)));
        add("GET", ST + "carts/{pk}/", true, (r, u) -> json(cart(u, cart(r.group(1), u), r)));
        add("PUT", ST + "carts/{pk}/", true, this::updateCart);
        add("POST", ST + "carts/{pk}/claim/", true, this::claimCart);
        add("POST", ST + "carts/{pk}/items/", true, this::addItem);
        add("PUT", ST + "carts/{pk}/items/{item}/", true, this::updateItem);
        add("DELETE", ST + "carts/{pk}/items/{item}/", true, this::deleteItem);
        add("GET", ST + "carts/{pk}/allowed-payment-methods/", true, this::allowedMethods);
        add("POST", ST + "carts/{pk}/checkout/", true, this::checkout);
        add("GET", ST + "checkouts/", true, this::listCheckouts);
        add("GET", ST + "checkouts/{pk}/", true, (r, u) -> json(checkoutRes(evaluate(u, checkoutOf(r.group(1), u)))));
        add("POST", ST + "checkouts/{pk}/cancel/", true, this::cancelCheckout);
        add("POST", ST + "checkouts/{pk}/complete/", true, this::complete);
        add("GET", "/api/7.1/carwash/orders/", true, this::listOrders);
        add("GET", "/api/7.0/carwash/orders/{id}/", true, (r, u) -> json(order(order(r.group(1), u), u, r)));
        add("PUT", "/api/7.0/carwash/orders/{id}/force-update/", true, (r, u) -> json(order(order(r.group(1), u), u, r)));
        add("GET", "/api/7.0/carwash/orders/{id}/orderitems/", true, this::orderItems);
        add("GET", "/api/7.0/carwash/orders/{id}/invoice/", true, this::invoice);
        add("GET", "/api/7.1/carwash/delivery/", true, this::listDeliveries);
        add("GET", "/api/7.0/carwash/delivery/{id}/", true, (r, u) -> json(delivery(delivery(r.group(1), u))));
        add("POST", "/api/7.0/carwash/delivery/{id}/", true, this::deliveryAction);
        add("POST", ST + "delivery/{id}/redeem/", true, this::redeem);
        add("POST", "/api/6.1/carwash/delivery/{id}/abort/", true, this::abort);
        add("POST", ST + "delivery/{id}/rating/", true, this::rate);
        // valet bookings, through RPC requests the app polls
        add("POST", "/api/4.0/twip/bookings/", true, this::createBooking);
        add("GET", "/api/4.0/twip/bookings/{id}/", true, (r, u) -> json(booking(booking(r.group(1), u))));
        add("PUT", "/api/4.0/twip/bookings/{id}/", true, this::updateBooking);
        add("POST", "/api/4.0/twip/bookings/{id}/cancel/", true, this::cancelBooking);
        add("GET", "/api/4.0/twip/requests/{id}/", true, this::rpc);
    }

    private final java.util.Set<Long> appRated = new java.util.HashSet<>();

    private void add(String method, String path, boolean auth, Handler h) {
        routes.add(new Route(method, path, auth, h));
    }

    private String base = "";

    Resp dispatch(Req r) throws Exception {
        base = r.baseUrl;
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(r.path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!route.method.equals(r.method)) continue;
            r.match = m;
            User u = null;
            if (route.auth) {
                Long pk = r.token == null ? null : st.tokens.get(r.token);
                u = pk == null ? null : st.users.get(pk);
                if (u == null || u.deactivated) throw HttpFail.detail(401, "Jeton d'authentification invalide.");
            }
            return route.handler.handle(r, u);
        }
        if (pathKnown) throw HttpFail.detail(405, "Méthode « " + r.method + " » non autorisée.");
        throw HttpFail.notFound();
    }

    private static Resp json(com.google.gson.JsonElement e) {
        return Resp.json(e);
    }

    private static Resp json(int status, com.google.gson.JsonElement e) {
        return Resp.json(status, e);
    }

    private static <T> JsonArray list(Iterable<T> items, java.util.function.Function<T, JsonObject> f) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(f.apply(t));
        return a;
    }

    private static String required(Req r, String key) {
        String v = r.form.get(key);
        if (v == null || v.trim().isEmpty()) throw HttpFail.field(key, "Ce champ est obligatoire.");
        return v.trim();
    }

    private static long number(String key, String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (Exception e) {
            throw HttpFail.field(key, "Un nombre entier valide est requis.");
        }
    }

    // ================================ accounts ================================

    private Resp login(Req r, User ignored) {
        if (r.authorization == null || !r.authorization.startsWith("Signature ")) {
            throw HttpFail.detail(401, "Signature manquante.");
        }
        String email = r.form.get("email"), password = r.form.get("password"), system = r.form.getOrDefault("system", "hw.device_id");
        User u = null;
        if (password != null && email != null) {
            for (User x : st.users.values()) {
                if (!x.deactivated && email.trim().equalsIgnoreCase(x.email) && password.equals(x.password)) u = x;
            }
            if (u == null) throw HttpFail.detail(400, "Adresse e-mail ou mot de passe incorrect.");
        } else if (system.equals("fb") || system.equals("google+")) {
            String id = r.form.get("user_id");
            if (id == null || r.form.get("access_token") == null) throw HttpFail.detail(400, "Jeton du réseau social manquant.");
            for (User x : st.users.values()) if (!x.deactivated && system.equals(x.system) && id.equals(x.socialId)) u = x;
            if (u == null) {
                u = newUser(r);
                u.system = system;
                u.socialId = id;
                u.email = email;
                u.firstName = r.form.getOrDefault("firstname", "");
                u.lastName = r.form.getOrDefault("lastname", "");
            }
        } else {
            String device = r.form.get("device_id");
            if (device == null) throw HttpFail.field("device_id", "Ce champ est obligatoire.");
            for (User x : st.users.values()) if (!x.deactivated && x.anonymous() && device.equals(x.deviceId)) u = x;
            if (u == null) u = newUser(r);
        }
        if (u.deviceId == null) u.deviceId = r.form.get("device_id");
        String key = st.hex(16), secret = st.hex(16);
        st.tokens.put(key, u.pk);
        st.tokenSecrets.put(key, secret);
        JsonObject o = new JsonObject();
        o.addProperty("token_key", key);
        o.addProperty("token_secret", secret);
        o.addProperty("user_id", u.uuid);
        return json(o);
    }

    private User newUser(Req r) {
        User u = new User();
        u.pk = st.nextId++;
        String id = r.form.get("user_id");
        u.uuid = id != null && !id.isEmpty() && !r.form.getOrDefault("system", "").matches("fb|google\\+") ? id : java.util.UUID.randomUUID().toString();
        u.deviceId = r.form.get("device_id");
        u.joined = Store.iso(System.currentTimeMillis());
        st.users.put(u.pk, u);
        return u;
    }

    private Resp logout(Req r, User u) {
        st.tokens.remove(r.token);
        return json(new JsonObject());
    }

    private Resp deactivate(Req r, User u) {
        u.deactivated = true;
        st.tokens.values().removeIf(pk -> pk == u.pk);
        return Resp.noContent();
    }

    private Resp forgotPassword(Req r, User u) {
        String email = required(r, "email");
        if (!EMAIL.matcher(email).matches()) throw HttpFail.field("email", "Saisissez une adresse e-mail valide.");
        for (User x : st.users.values()) {
            if (email.equalsIgnoreCase(x.email)) st.outbox.add(new String[]{x.email, "Réinitialisation du mot de passe : " + r.baseUrl + "/reset/" + st.hex(12) + "/"});
        }
        return Resp.noContent();
    }

    JsonObject user(User u, Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("user_id", u.uuid);
        f.addProperty("email", u.email);
        f.addProperty("residence_country_code", u.residence);
        f.addProperty("nationality", u.nationality);
        f.addProperty("first_name", u.firstName);
        f.addProperty("last_name", u.lastName);
        f.addProperty("mobile_phone", u.mobilePhone);
        f.addProperty("system", u.system);
        f.addProperty("date_joined", u.joined);
        f.addProperty("allow_newsletter", u.newsletter);
        f.addProperty("allow_crm", u.crm);
        boolean filled = st.orders.values().stream().anyMatch(o -> o.owner == u.pk && o.type.equals("credits_pack"));
        f.addProperty("prepaid_account_already_fill", filled);
        f.add("favorite_stations", Store.arr(u.favorites));
        f.add("prepaid_accounts", list(u.anonymous() ? List.<Prepaid>of() : u.prepaid, st::prepaidRes));
        JsonArray vouchers = list(u.vouchers, v -> {
            JsonObject vf = new JsonObject();
            vf.addProperty("product_sku", v.program.sku);
            vf.addProperty("product_name", v.name);
            vf.addProperty("state", v.state);
            return Store.res("credits.product_voucher", v.pk, vf);
        });
        JsonArray accounts = new JsonArray();
        if (vouchers.size() > 0) {
            JsonObject af = new JsonObject();
            af.add("product_vouchers", vouchers);
            accounts.add(Store.res("credits.product_voucher_account", "pva-" + u.pk, af));
        }
        f.add("product_voucher_accounts", accounts);
        f.add("payline_user", u.payline == null ? JsonNull.INSTANCE : Store.res("payline.payline_user", Store.s(u.payline, "pk"), u.payline));
        return Store.res("accounts.user", u.pk, f);
    }

    private Resp register(Req r, User u) {
        if (!u.anonymous()) throw HttpFail.field("email", "Ce compte est déjà inscrit.");
        String system = r.form.getOrDefault("system", "hw.device_id");
        String email = required(r, "email");
        checkEmail(email, u, "email_already_used");
        String first = required(r, "first_name"), last = required(r, "last_name");
        String password = r.form.get("password");
        boolean social = system.equals("fb") || system.equals("google+");
        if (!social && (password == null || password.length() < 8)) {
            throw HttpFail.field("password", "Ce mot de passe est trop court. Il doit contenir au minimum 8 caractères.");
        }
        u.email = email;
        u.password = social ? null : password;
        u.system = system;
        if (social) u.socialId = r.form.get("user_id");
        u.firstName = first;
        u.lastName = last;
        u.nationality = r.form.get("nationality");
        u.residence = r.form.get("residence_country_code");
        u.newsletter = "true".equalsIgnoreCase(r.form.get("allow_newsletter"));
        return json(201, user(u, r));
    }

    /** inUse: the message for an address another account has (a string resource name on sign-up). */
    private void checkEmail(String email, User self, String inUse) {
        if (!EMAIL.matcher(email).matches()) throw HttpFail.field("email", "Saisissez une adresse e-mail valide.");
        for (User x : st.users.values()) {
            if (x != self && !x.deactivated && email.equalsIgnoreCase(x.email)) {
                throw HttpFail.field("email", inUse);
            }
        }
    }

    private Resp updateRegister(Req r, User u) {
        String email = r.form.get("email");
        if (email != null && !u.anonymous() && !email.equalsIgnoreCase(u.email)) checkEmail(email, u, "Un compte existe déjà avec cette adresse e-mail.");
        if (r.form.containsKey("new_password")) {
            if (u.password == null || !u.password.equals(r.form.get("password"))) {
                throw HttpFail.field("password", "Le mot de passe actuel est incorrect.");
            }
            if (r.form.get("new_password").length() < 8) {
                throw HttpFail.field("new_password", "Ce mot de passe est trop court. Il doit contenir au minimum 8 caractères.");
            }
        }
        String phone = r.form.get("mobile_phone");
        if (phone != null) {
            phone = phone.replaceAll("[\\s.-]", "");
            if (!PHONE.matcher(phone).matches()) throw HttpFail.field("mobile_phone", "Saisissez un numéro de téléphone valide.");
            for (User x : st.users.values()) {
                if (x != u && !x.deactivated && phone.equals(x.mobilePhone)) {
                    throw HttpFail.field("mobile_phone_to_verify", "Ce numéro de téléphone est déjà utilisé par un autre compte.");
                }
            }
        }
        List<Long> favorites = null;
        if (r.form.containsKey("favorite_stations")) {
            favorites = new ArrayList<>();
            Matcher m = Pattern.compile("\\d+").matcher(r.form.get("favorite_stations"));
            while (m.find()) {
                long id = Long.parseLong(m.group());
                if (!st.stations.containsKey(id)) throw HttpFail.field("favorite_stations", "Station inconnue : " + id + ".");
                if (!favorites.contains(id)) favorites.add(id);
            }
        }
        if (r.form.containsKey("first_name")) {
            u.firstName = required(r, "first_name");
            u.lastName = required(r, "last_name");
            if (r.form.containsKey("nationality")) u.nationality = r.form.get("nationality");
            if (r.form.containsKey("residence_country_code")) u.residence = r.form.get("residence_country_code");
        }
        if (email != null && !u.anonymous()) u.email = email;
        if (r.form.containsKey("new_password")) u.password = r.form.get("new_password");
        if (phone != null && !phone.equals(u.mobilePhone)) {
            u.pendingPhone = phone;
            sendCode(u);
        }
        if (favorites != null) u.favorites = favorites;
        if (r.form.containsKey("allow_newsletter")) u.newsletter = "true".equalsIgnoreCase(r.form.get("allow_newsletter"));
        if (r.form.containsKey("allow_crm")) u.crm = "true".equalsIgnoreCase(r.form.get("allow_crm"));
        return json(user(u, r));
    }

    private void sendCode(User u) {
        int len = st.seed.get("sms_code_length").getAsInt();
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(st.random.nextInt(10));
        u.smsCode = code.toString();
        u.smsTries = 0;
        st.outbox.add(new String[]{u.pendingPhone, u.smsCode});
        System.out.println("SMS to " + u.pendingPhone + ": code " + u.smsCode);
    }

    private Resp resendCode(Req r, User u) {
        if (u.pendingPhone == null) throw HttpFail.field("mobile_phone", "Aucun numéro de téléphone à vérifier.");
        sendCode(u);
        return Resp.noContent();
    }

    private Resp checkPhone(Req r, User u) {
        String code = r.form.getOrDefault("code", "").trim();
        if (u.pendingPhone == null) throw HttpFail.detail(403, "Aucun numéro de téléphone à vérifier.");
        if (!code.equals(u.smsCode)) {
            u.smsTries++;
            JsonObject o = new JsonObject();
            o.addProperty("code", "invalid_code");
            o.addProperty("status", u.smsTries > 5 ? "frauder" : "initial");
            o.addProperty("nb_retries", u.smsTries);
            throw new HttpFail(400, o);
        }
        u.mobilePhone = u.pendingPhone;
        u.pendingPhone = null;
        u.smsCode = null;
        return Resp.noContent();
    }

    private JsonObject billing(User u) {
        JsonObject f = new JsonObject();
        for (String k : new String[]{"name", "street_address", "postal_code", "locality", "vat_number", "additional_information"}) {
            f.addProperty(k, u.billing != null && u.billing.has(k) ? u.billing.get(k).getAsString() : "");
        }
        return Store.res("accounts.billing_information", "bi-" + u.pk, f);
    }

    private Resp putBilling(Req r, User u) {
        required(r, "name");
        JsonObject b = new JsonObject();
        for (String k : new String[]{"name", "street_address", "postal_code", "locality", "vat_number", "additional_information"}) {
            b.addProperty(k, r.form.getOrDefault(k, "").trim());
        }
        u.billing = b;
        return Resp.noContent();
    }

    // ----- cards: the outside payment service declines every card -----

    private Resp mangopayUser(Req r, User u) {
        if (u.cardRegistrationId == null) u.cardRegistrationId = "cr-" + st.hex(6);
        JsonObject f = new JsonObject();
        f.addProperty("card_registration_id", u.cardRegistrationId);
        f.addProperty("access_key", "ak-" + u.cardRegistrationId);
        f.addProperty("preregistration_data", "pd-" + u.cardRegistrationId);
        f.addProperty("card_registration_url", r.baseUrl + "/payment-service/cardregistration/" + u.cardRegistrationId + "/");
        f.add("card_type", JsonNull.INSTANCE);
        f.add("card_alias", JsonNull.INSTANCE);
        f.addProperty("has_valid_mangopay_account", !u.anonymous());
        f.addProperty("has_valid_mangopay_card", false);
        f.addProperty("user", u.pk);
        return json(Store.res("accounts.mangopay_user", "mp-" + u.pk, f));
    }

    private Resp newCardRegistration(Req r, User u) {
        u.cardRegistrationId = "cr-" + st.hex(6);
        u.cardRegistrationStatus = "CREATED";
        return Resp.noContent();
    }

    private Resp cardRegistrationStatus(Req r, User u) {
        JsonObject o = new JsonObject();
        o.addProperty("status", u.cardRegistrationStatus == null ? "FAILED" : u.cardRegistrationStatus);
        return json(o);
    }

    private Resp tokenizeCard(Req r, User ignored) {
        for (User x : st.users.values()) {
            if (r.group(1).equals(x.cardRegistrationId)) x.cardRegistrationStatus = "FAILED";
        }
        // MangoPay's tokenization service answers a card it accepts with a data= body, but this
        // one only ever answers with an errorCode body.
        return new Resp(200, "text/plain; charset=utf-8", "errorCode=02101".getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private Resp putCardRegistration(Req r, User u) {
        required(r, "registration_data");
        u.cardRegistrationStatus = "FAILED";
        JsonObject o = new JsonObject();
        o.add("redirect_url_3DS", JsonNull.INSTANCE);
        o.addProperty("status", "FAILED");
        return json(o);
    }

    /** The fleet card goes, the payline user stays. */
    private Resp deletePaylineCard(Req r, User u) {
        if (u.payline == null || !r.group(1).equals(Store.s(u.payline, "pk"))) throw HttpFail.notFound();
        u.payline.add("card_alias", JsonNull.INSTANCE);
        u.payline.add("card_expiration_date", JsonNull.INSTANCE);
        return Resp.noContent();
    }

    private Resp newCardProcess(Req r, User u) {
        String pk = "cp-" + st.hex(6);
        st.cardProcesses.put(pk, new int[]{(int) u.pk, 0});
        return json(201, cardProcessRes(pk));
    }

    private Resp cardProcess(Req r, User u) {
        int[] p = st.cardProcesses.get(r.group(1));
        if (p == null || p[0] != u.pk) throw HttpFail.notFound();
        p[1]++;
        return json(cardProcessRes(r.group(1)));
    }

    private JsonObject cardProcessRes(String pk) {
        boolean declined = st.cardProcesses.get(pk)[1] >= 3;
        JsonObject f = new JsonObject();
        f.addProperty("session_token", "tok-" + pk);
        f.addProperty("state", declined ? "failed" : "waiting_for_card_infos");
        f.addProperty("error_code", declined ? "01100" : null);
        f.addProperty("error_message", declined ? "Transaction refusée par la banque." : null);
        return Store.res("payline.card_process", pk, f);
    }

    // ================================ policies, media ================================

    private Resp policies(Req r, User u, String flag, boolean onlyUnaccepted) {
        JsonArray a = new JsonArray();
        for (JsonObject p : st.policies.values()) {
            if (!p.has(flag) || !p.get(flag).getAsBoolean()) continue;
            if (onlyUnaccepted && u.acceptedPolicies.contains(Store.s(p, "pk"))) continue;
            a.add(st.policy(p, r.baseUrl));
        }
        return json(a);
    }

    private Resp acceptPolicy(Req r, User u) {
        if (!st.policies.containsKey(r.group(1))) throw HttpFail.notFound();
        String accept = r.form.getOrDefault("accept", "");
        if (!accept.equals("true") && !accept.equals("false")) throw HttpFail.field("accept", "Doit valoir true ou false.");
        if (accept.equals("true")) u.acceptedPolicies.add(r.group(1));
        else u.acceptedPolicies.remove(r.group(1));
        return Resp.noContent();
    }

    private Resp policyPdf(Req r, User u) {
        JsonObject p = st.policies.get(r.group(1));
        if (p == null) throw HttpFail.notFound();
        return new Resp(200, "application/pdf", Media.pdf(Store.s(p, "title"), List.of(
                "Version " + Store.s(p, "pk"), "Document de test du serveur de remplacement.")));
    }

    // ================================ catalogue ================================

    private Station station(String id) {
        Station s = null;
        try {
            s = st.stations.get(Long.parseLong(id));
        } catch (NumberFormatException ignored) {
        }
        if (s == null) throw HttpFail.notFound();
        return s;
    }

    private static double coordinate(Req r, String key) {
        try {
            return Double.parseDouble(r.query.get(key));
        } catch (Exception e) {
            throw HttpFail.field(key, "Un nombre valide est requis.");
        }
    }

    private Resp bbox(Req r, User u) {
        double minLat = coordinate(r, "min_lat"), minLng = coordinate(r, "min_lng");
        double maxLat = coordinate(r, "max_lat"), maxLng = coordinate(r, "max_lng");
        int limit = r.query.containsKey("limit") ? (int) number("limit", r.query.get("limit")) : 100;
        if (limit < 1) throw HttpFail.field("limit", "Doit être supérieur ou égal à 1.");
        double cLat = (minLat + maxLat) / 2, cLng = (minLng + maxLng) / 2;
        List<Station> found = new ArrayList<>();
        for (Station s : st.stations.values()) {
            if (s.lat >= Math.min(minLat, maxLat) && s.lat <= Math.max(minLat, maxLat)
                    && s.lng >= Math.min(minLng, maxLng) && s.lng <= Math.max(minLng, maxLng)) found.add(s);
        }
        found.sort((a, b) -> Double.compare(dist(a, cLat, cLng), dist(b, cLat, cLng)));
        return json(list(found.subList(0, Math.min(limit, found.size())), s -> st.station(s, r.baseUrl)));
    }

    private static double dist(Station s, double lat, double lng) {
        double dx = (s.lng - lng) * Math.cos(Math.toRadians(lat));
        return dx * dx + (s.lat - lat) * (s.lat - lat);
    }

    private Resp brands(Req r, User u) {
        return json(list(st.brands.values(), b -> {
            JsonObject f = new JsonObject();
            f.addProperty("name", Store.s(b, "name"));
            f.addProperty("image", r.baseUrl + "/media/" + Store.s(b, "image") + ".png");
            return Store.res("carwash.brand", b.get("pk").getAsLong(), f);
        }));
    }

    private Resp faq(String kind, String slug) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement e : st.seed.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject(), f = new JsonObject();
            if (kind.equals("faq_categories")) {
                for (String k : new String[]{"title", "slug_icon", "featured", "order"}) f.add(k, o.get(k));
                a.add(Store.res("faq.category", Store.s(o, "pk"), f));
                continue;
            }
            if (slug != null && !slug.equals(Store.s(o, "slug"))) continue;
            f.addProperty("subject_id", "faq-" + Store.s(o, "pk"));
            for (String k : new String[]{"title", "excerpt", "text", "slug"}) f.add(k, o.get(k));
            f.addProperty("update_time", "2024-09-01T10:00:00Z");
            f.addProperty("featured", o.has("featured") && o.get("featured").getAsBoolean());
            f.addProperty("contact", o.has("contact") && o.get("contact").getAsBoolean());
            f.add("category_ids", o.get("categories"));
            a.add(Store.res("faq.article", Store.s(o, "pk"), f));
        }
        if (slug != null && a.size() == 0) throw HttpFail.notFound();
        return json(slug != null ? a.get(0) : a);
    }

    private Resp featured(Req r, User u, String slug) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement e : st.seed.getAsJsonArray("featured_promotions")) {
            JsonObject o = e.getAsJsonObject(), f = new JsonObject();
            if (slug != null && !slug.equals(Store.s(o, "slug"))) continue;
            for (String k : new String[]{"title", "description", "slug"}) f.add(k, o.get(k));
            f.addProperty("creation_time", Store.iso(System.currentTimeMillis() - o.get("days_ago").getAsLong() * Store.DAY));
            f.addProperty("image", r.baseUrl + "/media/" + Store.s(o, "image") + ".png");
            String promo = Store.s(o, "promocode");
            f.addProperty("redeemed", promo != null && u.usedPromos.contains(promo));
            f.addProperty("eligible", promo == null || !u.usedPromos.contains(promo));
            f.add("promocode", promo != null ? st.promo(promo) : JsonNull.INSTANCE);
            a.add(Store.res("carwash.featuredpromotion", Store.s(o, "pk"), f));
        }
        if (slug != null && a.size() == 0) throw HttpFail.notFound();
        return json(slug != null ? a.get(0) : a);
    }

    private Resp campaign(Req r, User u) {
        for (com.google.gson.JsonElement e : st.seed.getAsJsonArray("promotional_campaigns")) {
            JsonObject o = e.getAsJsonObject();
            if (!Store.s(o, "pk").equals(r.group(1))) continue;
            JsonObject f = new JsonObject();
            f.add("title", o.get("title"));
            f.add("description_html", o.get("description_html"));
            return json(Store.res("partners.promotionalcampaign", o.get("pk").getAsLong(), f));
        }
        throw HttpFail.notFound();
    }

    private Resp qrCodes(Req r, User u) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement e : st.seed.getAsJsonArray("qr_offers")) {
            JsonObject o = e.getAsJsonObject(), f = new JsonObject();
            String pk = Store.s(o, "pk") + "-" + u.pk;
            for (String k : new String[]{"operation_name", "operation_title", "operation_description", "popup_content"}) f.add(k, o.get(k));
            f.addProperty("order_datetime", Store.iso(System.currentTimeMillis() - o.get("days_ago").getAsLong() * Store.DAY));
            f.addProperty("user", u.uuid);
            f.addProperty("state", u.qrStates.getOrDefault(pk, "active"));
            f.addProperty("redeem_url", r.baseUrl + "/api/4.2/qr-codes/" + pk + "/redeem/");
            a.add(Store.res("qr_code.qr_code", pk, f));
        }
        return json(a);
    }

    /** Called by the partner's scanner, not by the app: burns the code once. */
    private Resp burnQr(Req r, User ignored) {
        String pk = r.group(1);
        int dash = pk.lastIndexOf('-');
        User u = dash < 0 ? null : st.users.get(number("pk", pk.substring(dash + 1)));
        if (u == null) throw HttpFail.notFound();
        if ("burned".equals(u.qrStates.get(pk))) throw HttpFail.code("Ce code a déjà été utilisé.");
        u.qrStates.put(pk, "burned");
        return Resp.noContent();
    }

    private Resp showAppRating(Req r, User u) {
        boolean used = st.orders.values().stream().anyMatch(o -> o.owner == u.pk
                && o.deliveries.stream().anyMatch(d -> d.state.equals("redeemed")));
        JsonObject o = new JsonObject();
        o.addProperty("show_rating_screen", used && !appRated.contains(u.pk));
        return json(o);
    }

    private Resp vehicleBrands(Req r, User u) {
        JsonArray a = new JsonArray();
        for (com.google.gson.JsonElement e : st.seed.getAsJsonArray("vehicle_brands")) {
            JsonObject o = e.getAsJsonObject(), f = new JsonObject();
            f.add("name", o.get("name"));
            f.add("is_popular", o.get("popular"));
            a.add(Store.res("vehicles.vehicle_brand", o.get("pk").getAsLong(), f));
        }
        return json(a);
    }

    private Resp vehicleModels(Req r, User u) {
        long brand = number("brand_pk", r.group(1));
        JsonArray a = new JsonArray();
        for (JsonObject m : st.vehicleModels.values()) {
            if (m.getAsJsonObject("fields").get("vehicle_brand").getAsLong() == brand) a.add(m);
        }
        if (a.size() == 0) throw HttpFail.notFound();
        return json(a);
    }

    private JsonObject vehicle(User u, Vehicle v) {
        JsonObject f = new JsonObject();
        f.addProperty("vehicle_registration", v.registration);
        f.add("vehicle_model", st.vehicleModels.get(v.model));
        f.addProperty("user", u.pk);
        return Store.res("vehicles.user_vehicle", v.pk, f);
    }

    private Resp saveVehicle(Req r, User u, String pk) {
        long model = number("vehicle_model", required(r, "vehicle_model"));
        if (!st.vehicleModels.containsKey(model)) throw HttpFail.field("vehicle_model", "Modèle de véhicule inconnu.");
        String reg = required(r, "vehicle_registration").toUpperCase(Locale.ROOT);
        if (!reg.matches("[A-Z0-9 -]{4,12}")) throw HttpFail.field("vehicle_registration", "Immatriculation invalide.");
        Vehicle v = null;
        if (pk != null) {
            for (Vehicle x : u.vehicles) if (String.valueOf(x.pk).equals(pk)) v = x;
            if (v == null) throw HttpFail.notFound();
        } else {
            v = new Vehicle();
            v.pk = st.nextId++;
            u.vehicles.add(v);
        }
        v.model = model;
        v.registration = reg;
        return json(pk == null ? 201 : 200, vehicle(u, v));
    }

    // ================================ promo codes, carts ================================

    private JsonObject findPromo(String code) {
        for (JsonObject p : st.promos.values()) if (Store.s(p, "code").equalsIgnoreCase(code)) return p;
        return null;
    }

    /** Null when the code may go on this cart, else the message the app shows. */
    private String promoProblem(User u, Cart c, JsonObject p) {
        String pk = Store.s(p, "pk");
        if (Store.parseIso(Store.s(p, "expiration_date")) < System.currentTimeMillis()) return "Ce code promo a expiré.";
        if (u.usedPromos.contains(pk)) return "Ce code a déjà été utilisé.";
        if (p.has("minimum") && c != null && st.totals(u, c)[0] < p.get("minimum").getAsDouble()) {
            return String.format(Locale.FRANCE, "Ce code nécessite un panier d'au moins %.2f €.", p.get("minimum").getAsDouble());
        }
        return null;
    }

    private Resp promoCode(Req r, User u) {
        JsonObject p = findPromo(r.group(1));
        if (p == null) throw HttpFail.notFound();
        Cart c = r.query.containsKey("cart") ? cart(r.query.get("cart"), u) : null;
        String problem = promoProblem(u, c, p);
        if (problem != null) throw HttpFail.code(problem);
        return json(st.promo(Store.s(p, "pk")));
    }

    private Cart cart(String pk, User u) {
        Cart c = st.carts.get(pk);
        if (c == null || c.owner != u.pk) throw HttpFail.notFound();
        return c;
    }

    private JsonObject cart(User u, Cart c, Req r) {
        if (!c.state.equals("checked_out") && System.currentTimeMillis() - c.created > Store.DAY) c.state = "expired";
        double[] t = st.totals(u, c);
        JsonObject f = new JsonObject();
        Station station = c.items.stream().filter(i -> i.program != null).map(i -> i.program.station).findFirst().orElse(null);
        f.addProperty("state", c.items.isEmpty() && c.state.equals("active") ? "empty" : c.state);
        f.addProperty("title", station != null ? station.name : c.items.isEmpty() ? "Panier" : "Crédits prépayés");
        f.addProperty("subtitle", station != null ? Store.address(station) : "");
        int count = c.items.stream().mapToInt(i -> i.quantity).sum();
        f.addProperty("description", count + (count > 1 ? " articles" : " article"));
        f.addProperty("currency_code", "EUR");
        f.addProperty("promocode_discount_incl_vat", t[1]);
        f.addProperty("prepaid_discount_incl_vat", t[2]);
        f.addProperty("price_discount_incl_vat", t[3]);
        f.addProperty("sum_price_incl_vat", t[0]);
        f.addProperty("expiration_date", Store.iso(c.created + Store.DAY));
        boolean hasPack = c.items.stream().anyMatch(i -> i.pack != null);
        boolean boughtPack = st.orders.values().stream().anyMatch(o -> o.owner == u.pk && o.type.equals("credits_pack"));
        f.addProperty("is_first_credits_pack_purchase", hasPack && !boughtPack);
        JsonArray policies = new JsonArray();
        for (JsonObject p : st.policies.values()) {
            if (p.has("cart") && !c.items.isEmpty() && !u.acceptedPolicies.contains(Store.s(p, "pk"))) policies.add(st.policy(p, r.baseUrl));
        }
        f.add("policy_set", policies);
        f.add("cartitem_set", list(c.items, i -> {
            JsonObject itf = new JsonObject();
            itf.addProperty("item_type", i.type);
            itf.addProperty("reference", i.ref);
            itf.addProperty("quantity", i.quantity);
            itf.addProperty("name", i.name);
            itf.addProperty("price_incl_vat", i.unit);
            itf.addProperty("product_voucher_pk", i.voucherPk);
            return Store.res("carwash.cartitem", i.pk, itf);
        }));
        f.add("promocode", c.promoPk != null ? st.promo(c.promoPk) : JsonNull.INSTANCE);
        Prepaid pa = st.prepaid(u, c.prepaidPk);
        f.add("prepaid_account", pa != null ? st.prepaidRes(pa) : JsonNull.INSTANCE);
        return Store.res("carwash.cart", c.pk, f);
    }

    private Cart openCart(String pk, User u) {
        Cart c = cart(pk, u);
        if (c.state.equals("checked_out") || c.state.equals("expired")) throw HttpFail.code("Ce panier n'est plus modifiable.");
        for (Checkout co : st.checkouts.values()) {
            if (co.cartPk.equals(c.pk) && co.orderId == null && !co.state.equals("cancelled")) co.state = "cancelled";
        }
        if (c.state.equals("checking_out")) c.state = "active";
        return c;
    }

    private Resp claimCart(Req r, User u) {
        Cart c = st.carts.get(r.group(1));
        if (c == null) throw HttpFail.notFound();
        User previous = st.users.get(c.owner);
        if (previous != null && !previous.anonymous() && previous != u) throw HttpFail.notFound();
        c.owner = u.pk;
        if (c.prepaidPk != null && st.prepaid(u, c.prepaidPk) == null) c.prepaidPk = null;
        return json(cart(u, c, r));
    }

    private Resp addItem(Req r, User u) {
        Cart c = openCart(r.group(1), u);
        String type = required(r, "item_type"), ref = required(r, "reference");
        int quantity = (int) number("quantity", required(r, "quantity"));
        if (quantity < 1 || quantity > 10) throw HttpFail.field("quantity", "La quantité doit être comprise entre 1 et 10.");
        Store.Deal d;
        switch (type) {
            case "deal":
                d = st.deals.get(number("reference", ref));
                break;
            case "order_item": {
                long id = number("reference", ref);
                OrderItem oi = st.orders.values().stream().filter(o -> o.owner == u.pk).flatMap(o -> o.items.stream())
                        .filter(i -> i.pk == id).findFirst().orElse(null);
                d = oi == null ? null : oi.program != null ? oi.program.deals.get(0) : oi.pack != null ? oi.pack.deal : null;
                break;
            }
            case "booking": {
                Booking b = st.bookings.get(ref);
                if (b == null || b.owner != u.pk) throw HttpFail.field("reference", "Réservation inconnue.");
                if (!b.state.equals("draft")) throw HttpFail.field("reference", "Cette réservation n'est plus modifiable.");
                c.items.removeIf(i -> i.bookingPk != null);
                Item i = new Item();
                i.pk = "ci-" + st.hex(6);
                i.type = "booking";
                i.ref = b.pk;
                i.bookingPk = b.pk;
                i.program = b.station.programs.get(0);
                i.name = "Réservation " + b.station.name;
                i.quantity = 1;
                c.items.add(i);
                c.state = "active";
                return Resp.noContent();
            }
            default:
                throw HttpFail.field("item_type", "Type d'article inconnu : " + type + ".");
        }
        if (d == null) throw HttpFail.field("reference", "Référence inconnue.");
        Station current = c.items.stream().filter(i -> i.program != null).map(i -> i.program.station).findFirst().orElse(null);
        if (d.program != null && current != null && current != d.program.station) {
            throw HttpFail.code("Votre panier contient déjà des lavages d'une autre station.");
        }
        st.addDeal(u, c, d, quantity, true);
        return Resp.noContent();
    }

    private Item item(Cart c, String pk) {
        for (Item i : c.items) if (i.pk.equals(pk)) return i;
        throw HttpFail.notFound();
    }

    private Resp updateItem(Req r, User u) {
        Cart c = openCart(r.group(1), u);
        Item i = item(c, r.group(2));
        int quantity = (int) number("quantity", required(r, "quantity"));
        if (quantity < 0 || quantity > 10) throw HttpFail.field("quantity", "La quantité doit être comprise entre 0 et 10.");
        if (i.voucherPk != null || i.bookingPk != null) {
            if (quantity > 1) throw HttpFail.field("quantity", "Cet article ne peut être pris qu'une fois.");
        }
        if (quantity == 0) c.items.remove(i);
        else i.quantity = quantity;
        return Resp.noContent();
    }

    private Resp deleteItem(Req r, User u) {
        Cart c = openCart(r.group(1), u);
        c.items.remove(item(c, r.group(2)));
        return Resp.noContent();
    }

    private Resp updateCart(Req r, User u) {
        Cart c = openCart(r.group(1), u);
        String prepaid = r.form.getOrDefault("prepaid_account_pk", "").trim();
        String promo = r.form.getOrDefault("promocode_pk", "").trim();
        Prepaid pa = prepaid.isEmpty() ? null : st.prepaid(u, prepaid);
        if (!prepaid.isEmpty() && pa == null) throw HttpFail.field("prepaid_account_pk", "Compte prépayé inconnu.");
        if (pa != null && pa.locked) throw HttpFail.field("prepaid_account_pk", "Ce compte prépayé est bloqué.");
        JsonObject p = promo.isEmpty() ? null : st.promos.get(promo);
        if (!promo.isEmpty() && p == null) throw HttpFail.field("promocode_pk", "Code promo inconnu.");
        if (p != null) {
            String problem = promoProblem(u, c, p);
            if (problem != null) throw HttpFail.code(problem);
        }
        c.prepaidPk = pa == null ? null : pa.pk;
        c.items.removeIf(i -> i.pack != null && i.unit == 0 && i.ref.equals(offeredPack(c.promoPk)));
        c.promoPk = p == null ? null : promo;
        String pack = offeredPack(c.promoPk);
        if (pack != null) {
            Item i = new Item();
            i.pk = "ci-" + st.hex(6);
            i.type = "credits_pack";
            i.ref = pack;
            i.pack = st.packs.get(pack);
            i.name = i.pack.name + " offert";
            i.quantity = 1;
            c.items.add(i);
            c.state = "active";
        }
        return Resp.noContent();
    }

    private String offeredPack(String promoPk) {
        return promoPk == null ? null : Store.s(st.promos.get(promoPk), "offered_pack");
    }

    private List<String> allowed(User u, Cart c) {
        List<String> m = new ArrayList<>();
        if (c.items.stream().anyMatch(i -> i.bookingPk != null)) {
            m.add("twip_free");
            return m;
        }
        m.add("mangopay");
        m.add("payline_total_gr");
        boolean hasPack = c.items.stream().anyMatch(i -> i.pack != null);
        if (!hasPack && !u.anonymous() && !u.prepaid.isEmpty()) m.add("prepaid_account_mangopay");
        return m;
    }

    private Resp allowedMethods(Req r, User u) {
        JsonObject o = new JsonObject();
        o.add("payment_methods", Store.arr(allowed(u, cart(r.group(1), u))));
        return json(o);
    }

    // ================================ checkouts, orders ================================

    private Resp checkout(Req r, User u) {
        Cart c = openCart(r.group(1), u);
        String method = required(r, "payment_method");
        if (c.items.isEmpty()) throw HttpFail.code("Votre panier est vide.");
        if (u.anonymous()) throw HttpFail.detail(403, "Vous devez vous connecter pour finaliser votre achat.");
        if (!allowed(u, c).contains(method)) throw HttpFail.field("payment_method", "Moyen de paiement non autorisé pour ce panier.");
        Checkout co = new Checkout();
        co.pk = "co-" + st.hex(6);
        co.cartPk = c.pk;
        co.owner = u.pk;
        co.method = method;
        co.created = Store.iso(System.currentTimeMillis());
        co.browserInfo = r.form.containsKey("language") && r.form.containsKey("screen_width") && r.form.containsKey("user_agent");
        st.checkouts.put(co.pk, co);
        c.state = "checking_out";
        return json(201, checkoutRes(evaluate(u, co)));
    }

    /** The state of a checkout that has not been ordered, from the cart and account as they are now. */
    private Checkout evaluate(User u, Checkout co) {
        if (co.orderId != null || co.state != null && co.state.equals("cancelled")) return co;
        Cart c = st.carts.get(co.cartPk);
        double[] t = st.totals(u, c);
        JsonObject promo = c.promoPk == null ? null : st.promos.get(c.promoPk);
        Prepaid pa = st.prepaid(u, c.prepaidPk);
        Booking b = c.items.stream().filter(i -> i.bookingPk != null).map(i -> st.bookings.get(i.bookingPk)).findFirst().orElse(null);
        boolean cardMethod = co.method.equals("mangopay") || co.method.equals("payline_total_gr");
        if (c.items.isEmpty()) co.state = "invalid_deal";
        else if (promo != null && Store.parseIso(Store.s(promo, "expiration_date")) < System.currentTimeMillis()) co.state = "invalid_promocode";
        else if (b != null && (!b.state.equals("draft") || b.dropoff == null || b.pickup == null)) co.state = "invalid_deal";
        else if (u.mobilePhone == null) co.state = "missing_phone_infos";
        else if (co.method.equals("prepaid_account_mangopay") && pa == null) co.state = "missing_prepaid_account";
        else if (!co.method.equals("prepaid_account_mangopay") && pa != null) co.state = "remove_prepaid_account";
        else if (pa != null && pa.locked) co.state = "remove_prepaid_account";
        else if (co.method.equals("prepaid_account_mangopay") && t[3] > 0) co.state = "prepaid_account_too_low";
        else if (cardMethod && t[3] > 0 && !co.browserInfo) co.state = "missing_browser_info";
        else if (cardMethod && t[3] > 0 && !(co.method.equals("payline_total_gr") && Store.s(u.payline, "card_alias") != null)) co.state = "missing_card_infos";
        else co.state = "ready";
        return co;
    }

    private Checkout checkoutOf(String pk, User u) {
        Checkout co = st.checkouts.get(pk);
        if (co == null || co.owner != u.pk) throw HttpFail.notFound();
        return co;
    }

    private JsonObject checkoutRes(Checkout co) {
        JsonObject f = new JsonObject();
        f.addProperty("state", co.state);
        f.addProperty("payment_method", co.method);
        f.addProperty("creation_time", co.created);
        f.addProperty("cart", co.cartPk);
        f.addProperty("order_id", co.orderId);
        return Store.res("carwash.checkout", co.pk, f);
    }

    private Resp listCheckouts(Req r, User u) {
        JsonArray a = new JsonArray();
        for (Checkout co : st.checkouts.values()) if (co.owner == u.pk) a.add(checkoutRes(evaluate(u, co)));
        return json(a);
    }

    private Resp cancelCheckout(Req r, User u) {
        Checkout co = checkoutOf(r.group(1), u);
        if (co.orderId != null) throw HttpFail.code("Cette commande est déjà passée.");
        co.state = "cancelled";
        Cart c = st.carts.get(co.cartPk);
        if (c.state.equals("checking_out")) c.state = "active";
        return json(checkoutRes(co));
    }

    private Resp complete(Req r, User u) {
        Checkout co = evaluate(u, checkoutOf(r.group(1), u));
        if (co.orderId != null) throw HttpFail.code("Cette commande est déjà passée.");
        if (!co.state.equals("ready")) throw HttpFail.code("Le paiement ne peut pas être finalisé (" + co.state + ").");
        if (co.method.equals("payline_total_gr")) return json(201, order(declined(u, co), u, r));
        Order o = st.createOrder(u, st.carts.get(co.cartPk), co.method, System.currentTimeMillis());
        co.orderId = o.pk;
        co.state = "ordered";
        return json(201, order(o, u, r));
    }

    /** The payment service declines the fleet card: an unpaid order, nothing delivered, the cart and checkout as they were. */
    private Order declined(User u, Checkout co) {
        Order o = st.newOrder(u, st.carts.get(co.cartPk), co.method, System.currentTimeMillis());
        o.status = "fail";
        o.errorCode = "01100";
        o.errorMessage = "Transaction refusée par la banque.";
        st.orders.put(o.pk, o);
        return o;
    }

    private Order order(String id, User u) {
        Order o = st.orders.get(number("id", id));
        if (o == null || o.owner != u.pk) throw HttpFail.notFound();
        return o;
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private JsonObject order(Order o, User u, Req r) {
        JsonObject f = new JsonObject();
        f.addProperty("status", o.status);
        f.addProperty("error_code", o.errorCode);
        f.addProperty("error_message", o.errorMessage);
        f.addProperty("user_uuid", u.uuid);
        f.addProperty("user_email", u.email);
        f.addProperty("sold_date", o.sold);
        f.addProperty("sold_price", money(o.sold_price));
        f.addProperty("sold_price_currency_code", "EUR");
        f.add("redirect_url_3DS", JsonNull.INSTANCE);
        f.addProperty("type", o.type);
        f.addProperty("total_price", money(o.total));
        if (o.promoCode != null) {
            JsonObject p = new JsonObject();
            p.addProperty("code", o.promoCode);
            p.addProperty("price", money(o.promoDiscount));
            p.addProperty("currency_code", "EUR");
            f.add("promocode", p);
        }
        JsonArray ids = new JsonArray();
        for (Delivery d : o.deliveries) ids.add(String.valueOf(d.pk));
        f.add("delivery_set", ids);
        if (o.stationName != null) {
            JsonObject s = new JsonObject();
            s.addProperty("name", o.stationName);
            s.addProperty("address", o.stationAddress);
            f.add("station", s);
        }
        JsonObject pd = new JsonObject();
        pd.addProperty("payment_method", o.method);
        if (o.prepaidUsed > 0) pd.addProperty("prepaid_account_used_incl_vat", money(o.prepaidUsed));
        pd.addProperty("bill_user", r.baseUrl + "/api/7.0/carwash/orders/" + o.pk + "/invoice/");
        f.add("payment_details", pd);
        return Store.res("carwash.order", o.pk, f);
    }

    private JsonObject orderItem(Order o, OrderItem oi) {
        JsonObject f = new JsonObject();
        Program p = oi.program;
        Station s = p != null ? p.station : null;
        f.addProperty("orderitem_type", oi.type);
        f.addProperty("station_pk", s != null ? String.valueOf(s.pk) : null);
        f.addProperty("station_name", s != null ? s.name : null);
        f.addProperty("station_address", s != null ? Store.address(s) : null);
        f.addProperty("station_latitude", s != null ? s.lat : null);
        f.addProperty("station_longitude", s != null ? s.lng : null);
        f.addProperty("station_rating", s != null ? Store.round(s.rating) : null);
        f.addProperty("washingprogram_pk", p != null ? String.valueOf(p.pk) : null);
        f.addProperty("washingprogram_name", p != null ? p.name : oi.pack.name);
        f.addProperty("washingprogram_description", p != null ? p.description : oi.pack.credits + " crédits");
        f.addProperty("washingprogram_washing_type", p != null ? p.type : null);
        f.addProperty("washingprogram_conversion", p != null ? p.conversion : 1);
        f.addProperty("price_before_discount", money(oi.before));
        f.addProperty("price_before_discount_currency_code", "EUR");
        f.addProperty("price_after_discount", money(oi.after));
        f.addProperty("price_after_discount_currency_code", "EUR");
        f.addProperty("brand_name", s != null ? Store.s(st.brands.get(s.brand), "name") : null);
        f.addProperty("brand_image", s != null ? base + "/media/" + Store.s(st.brands.get(s.brand), "image") + ".png" : null);
        f.addProperty("coupon_pk", oi.voucher != null ? oi.voucher.pk : null);
        f.addProperty("coupon_expiration_date", Store.iso(Store.parseIso(o.sold) + 365 * Store.DAY));
        f.add("coupon_code", JsonNull.INSTANCE);
        f.add("coupon_code_type", JsonNull.INSTANCE);
        Booking b = oi.booking;
        f.addProperty("booking_dropoff_time", b != null ? b.dropoff : null);
        f.addProperty("booking_pk", b != null ? b.pk : null);
        f.addProperty("booking_state", b != null ? b.state : null);
        if (s != null) {
            JsonObject ad = new JsonObject();
            ad.addProperty("address_1", s.address1);
            ad.addProperty("address_2", "");
            ad.addProperty("postal_code", s.postalCode);
            ad.addProperty("city", s.city);
            f.add("station_address_details", ad);
            f.add("dealhoursstation_set", st.station(s, "").getAsJsonObject("fields").get("dealhoursstation_set"));
        }
        return Store.res("carwash.order_item", oi.pk, f);
    }

    private Resp listOrders(Req r, User u) {
        int offset = r.query.containsKey("offset") ? (int) number("offset", r.query.get("offset")) : 0;
        int limit = r.query.containsKey("limit") ? (int) number("limit", r.query.get("limit")) : 20;
        List<Order> mine = new ArrayList<>();
        for (Order o : st.orders.values()) if (o.owner == u.pk) mine.add(0, o);
        return json(list(mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())), o -> order(o, u, r)));
    }

    private Resp orderItems(Req r, User u) {
        Order o = order(r.group(1), u);
        return json(list(o.items, oi -> orderItem(o, oi)));
    }

    private Resp invoice(Req r, User u) {
        Order o = order(r.group(1), u);
        List<String> lines = new ArrayList<>();
        lines.add("Date : " + o.sold.substring(0, 10) + "   Client : " + (u.email != null ? u.email : u.uuid));
        if (u.billing != null) lines.add("Facturé à : " + Store.s(u.billing, "name") + ", " + Store.s(u.billing, "street_address"));
        if (o.stationName != null) lines.add("Station : " + o.stationName + ", " + o.stationAddress);
        for (OrderItem oi : o.items) {
            lines.add((oi.program != null ? oi.program.name : oi.pack.name) + " : " + money(oi.after) + " EUR");
        }
        if (o.promoCode != null) lines.add("Code promo " + o.promoCode + " : -" + money(o.promoDiscount) + " EUR");
        if (o.prepaidUsed > 0) lines.add("Crédits prépayés : -" + money(o.prepaidUsed) + " EUR");
        lines.add("Total payé : " + money(o.sold_price) + " EUR TTC (dont TVA 20 % : " + money(o.sold_price / 6) + " EUR)");
        return new Resp(200, "application/pdf", Media.pdf("Facture n° " + o.pk, lines));
    }

    // ================================ deliveries ================================

    private Delivery delivery(String id, User u) {
        Delivery d = st.deliveries.get(number("id", id));
        if (d == null || st.orders.values().stream().noneMatch(o -> o.owner == u.pk && o.deliveries.contains(d))) throw HttpFail.notFound();
        return d;
    }

    /** A delivery being processed at the station is done by the time it is read again. */
    private Delivery advance(Delivery d) {
        if (d.state.equals("processing")) {
            d.state = "redeemed";
            d.archived = true;
        }
        return d;
    }

    private JsonObject delivery(Delivery d) {
        Order o = st.orders.values().stream().filter(x -> x.deliveries.contains(d)).findFirst().orElseThrow();
        JsonObject f = new JsonObject();
        f.addProperty("state", d.state);
        f.addProperty("error_message", d.error);
        f.addProperty("comment", d.comment);
        f.addProperty("rating", d.rating);
        f.addProperty("archived", d.archived);
        f.addProperty("redeem_token", d.token);
        f.add("user_actions", Store.arr(d.item.booking != null ? List.of("show_code_to_cashier")
                : List.of("prepare_code", "interact_with_terminal", "wash_vehicle")));
        f.add("order_item", orderItem(o, d.item));
        if (d.state.equals("processing") || d.state.equals("redeemed")) f.getAsJsonObject("order_item").getAsJsonObject("fields").addProperty("coupon_code", d.token);
        return Store.res("carwash.delivery", d.pk, f);
    }

    private Resp listDeliveries(Req r, User u) {
        String archived = r.query.get("archived");
        int offset = r.query.containsKey("offset") ? (int) number("offset", r.query.get("offset")) : 0;
        int limit = r.query.containsKey("limit") ? (int) number("limit", r.query.get("limit")) : 20;
        List<Delivery> mine = new ArrayList<>();
        for (Order o : st.orders.values()) {
            if (o.owner != u.pk) continue;
            for (Delivery d : o.deliveries) {
                advance(d);
                if (archived == null || Boolean.parseBoolean(archived) == d.archived) mine.add(0, d);
            }
        }
        return json(list(mine.subList(Math.min(offset, mine.size()), Math.min(offset + limit, mine.size())), this::delivery));
    }

    private Resp deliveryAction(Req r, User u) {
        Delivery d = delivery(r.group(1), u);
        String action = required(r, "action");
        if (!action.equals("start_processing")) throw HttpFail.field("action", "Action inconnue : " + action + ".");
        if (!d.state.equals("ready")) throw HttpFail.field("action", "Ce lavage n'est pas prêt.");
        // a station whose terminal is out of order answers the start with an error
        String fault = d.item.program != null ? d.item.program.station.terminalFault : null;
        d.state = fault != null ? "error" : "processing";
        d.error = fault;
        return json(delivery(d));
    }

    private Resp redeem(Req r, User u) {
        Delivery d = delivery(r.group(1), u);
        if (!d.state.equals("ready") && !d.state.equals("processing")) throw HttpFail.field("non_field_errors", "delivery_already_redeemed");
        d.state = "redeemed";
        d.archived = true;
        return Resp.noContent();
    }

    /** Gives up an unused wash (one the station failed to start too): its price goes back to the personal prepaid account. */
    private Resp abort(Req r, User u) {
        Delivery d = delivery(r.group(1), u);
        if (!d.state.equals("ready") && !d.state.equals("error")) throw HttpFail.field("non_field_errors", "delivery_not_abortable");
        d.state = "aborted";
        d.archived = true;
        if (d.item.booking != null) d.item.booking.state = "canceled";
        st.personalAccount(u).credits = Store.round(st.personalAccount(u).credits + d.item.after);
        return Resp.noContent();
    }

    private Resp rate(Req r, User u) {
        Delivery d = advance(delivery(r.group(1), u));
        double rating;
        try {
            rating = Double.parseDouble(required(r, "rating"));
        } catch (NumberFormatException e) {
            throw HttpFail.field("rating", "Un nombre valide est requis.");
        }
        if (rating < 1 || rating > 5) throw HttpFail.field("rating", "La note doit être comprise entre 1 et 5.");
        if (!d.state.equals("redeemed")) throw HttpFail.field("rating", "Seul un lavage utilisé peut être noté.");
        if (d.rating != null) throw HttpFail.field("rating", "delivery_already_rated");
        d.rating = rating;
        d.comment = r.form.get("comment");
        Program p = d.item.program;
        if (p != null) {
            Station s = p.station;
            s.rating = (s.rating * s.ratingCount + rating) / (s.ratingCount + 1);
            s.ratingCount++;
        }
        return Resp.noContent();
    }

    // ================================ valet bookings ================================

    /** Bookable hours in UTC: drop-offs in the first hours of each open day, pick-ups 3 h later. */
    static List<String> slots(Station s, long from, boolean dropoff) {
        List<String> out = new ArrayList<>();
        int open = Integer.parseInt(s.hours.substring(0, 2)), close = Integer.parseInt(s.hours.substring(6, 8));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(from);
        int startDay = c.get(Calendar.DAY_OF_YEAR);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        for (int day = 0; day < (dropoff ? 7 : 1); day++) {
            Calendar d = (Calendar) c.clone();
            d.add(Calendar.DAY_OF_YEAR, day);
            String name = Store.DAYS[(d.get(Calendar.DAY_OF_WEEK) + 5) % 7];
            if (s.closed.contains(name)) continue;
            int first = dropoff ? open : Math.max(open, c.get(Calendar.HOUR_OF_DAY) + 3);
            int last = dropoff ? Math.min(open + 3, close - 4) : close - 1;
            for (int h = first; h <= last; h++) {
                d.set(Calendar.HOUR_OF_DAY, h);
                if (d.getTimeInMillis() > from + 3600_000L || !dropoff) out.add(Store.iso(d.getTimeInMillis()));
            }
        }
        if (dropoff && out.isEmpty()) out.add(Store.iso(from + Store.DAY));
        if (!dropoff) out.removeIf(x -> c.get(Calendar.DAY_OF_YEAR) != startDay);
        return out;
    }

    private Booking booking(String pk, User u) {
        Booking b = st.bookings.get(pk);
        if (b == null || b.owner != u.pk) throw HttpFail.notFound();
        return b;
    }

    private JsonObject booking(Booking b) {
        JsonObject f = new JsonObject();
        double due = b.station.programs.get(0).deals.get(1).after;
        f.addProperty("state", b.state);
        f.addProperty("dropoff_time", b.dropoff);
        f.addProperty("pickup_time", b.pickup);
        boolean scheduled = b.dropoff != null && !b.state.equals("draft");
        f.addProperty("scheduled_wash_start_time", scheduled ? Store.iso(Store.parseIso(b.dropoff) + 3600_000L) : null);
        f.addProperty("scheduled_wash_end_time", scheduled ? Store.iso(Store.parseIso(b.dropoff) + 2 * 3600_000L) : null);
        f.add("actual_wash_start_time", JsonNull.INSTANCE);
        f.add("actual_wash_end_time", JsonNull.INSTANCE);
        f.addProperty("due_amount_excluding_taxes", money(due / 1.2));
        f.addProperty("due_amount_including_taxes", money(due));
        f.addProperty("due_amount_vat", money(due - due / 1.2));
        f.addProperty("payment_method", "credit_card");
        f.addProperty("canceled_reason", b.canceledReason);
        boolean draft = b.state.equals("draft");
        f.add("proposed_dropoff_times", Store.arr(draft ? slots(b.station, System.currentTimeMillis(), true) : List.of()));
        f.add("proposed_pickup_times", Store.arr(draft && b.dropoff != null ? slots(b.station, Store.parseIso(b.dropoff), false) : List.of()));
        f.addProperty("station", String.valueOf(b.station.pk));
        return Store.res("twip.booking", b.pk, f);
    }

    private Resp rpcAnswer(Booking b, int status) {
        Rpc q = new Rpc();
        q.pk = "rpc-" + st.hex(6);
        q.status = status;
        q.updatedUri = b == null ? null : "/api/4.0/twip/bookings/" + b.pk;
        st.rpcs.put(q.pk, q);
        return json(201, rpcRes(q));
    }

    private JsonObject rpcRes(Rpc q) {
        JsonObject f = new JsonObject();
        boolean done = q.reads >= 2;
        f.addProperty("state", done ? "done" : "pending");
        f.addProperty("updated_uri", q.updatedUri);
        f.addProperty("response_status", done ? q.status : null);
        return Store.res("twip.request", q.pk, f);
    }

    private Resp rpc(Req r, User u) {
        Rpc q = st.rpcs.get(r.group(1));
        if (q == null) throw HttpFail.notFound();
        q.reads++;
        return json(rpcRes(q));
    }

    private Resp createBooking(Req r, User u) {
        Station s = st.stations.get(number("station", required(r, "station")));
        if (s == null || !s.source.equals("twip")) throw HttpFail.field("station", "Cette station ne propose pas de réservation.");
        Booking b = new Booking();
        b.pk = "bk-" + st.hex(6);
        b.owner = u.pk;
        b.station = s;
        st.bookings.put(b.pk, b);
        return rpcAnswer(b, 200);
    }

    private Resp updateBooking(Req r, User u) {
        Booking b = booking(r.group(1), u);
        if (!b.state.equals("draft")) return rpcAnswer(b, 400);
        if (r.form.containsKey("dropoff_time")) {
            String t = r.form.get("dropoff_time");
            if (!slots(b.station, System.currentTimeMillis(), true).contains(t)) return rpcAnswer(b, 400);
            b.dropoff = t;
            b.pickup = null;
        } else if (r.form.containsKey("pickup_time")) {
            String t = r.form.get("pickup_time");
            if (b.dropoff == null || !slots(b.station, Store.parseIso(b.dropoff), false).contains(t)) return rpcAnswer(b, 400);
            b.pickup = t;
        } else {
            throw HttpFail.field("dropoff_time", "Ce champ est obligatoire.");
        }
        return rpcAnswer(b, 200);
    }

    private Resp cancelBooking(Req r, User u) {
        Booking b = booking(r.group(1), u);
        if (b.state.equals("completed") || b.state.equals("wip") || b.state.equals("canceled") || b.state.equals("dropped")) return rpcAnswer(b, 400);
        b.canceledReason = r.form.get("canceled_reason");
        b.state = b.state.equals("draft") ? "dropped" : "canceled";
        for (Order o : st.orders.values()) {
            for (Delivery d : o.deliveries) {
                if (d.item.booking == b && d.state.equals("ready")) {
                    d.archived = true;
                }
            }
        }
        return rpcAnswer(b, 200);
    }
}
