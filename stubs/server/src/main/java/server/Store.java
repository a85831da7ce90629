// Part of the backend stand-in (see StubServer): the in-memory state, built from seed.json, and the
// JSON resources ({pk, model, fields}, related objects nested) the app's REST3 decoder reads.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

final class Store {

    static final String[] DAYS = {"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"};
    static final String[] SIZES = {"compact", "sedan", "suv_4x4"};
    static final long DAY = 24L * 3600 * 1000;
    final SecureRandom random = new SecureRandom();
    final JsonObject seed;

    // ----- catalogue -----
    static final class Station {
        long pk, brand;
        String name, address1, postalCode, city, hours, dealHours, source, terminalFault;
        double lat, lng, rating;
        int ratingCount;
        boolean frozen, drought;
        JsonObject closure;
        Set<String> closed = new HashSet<>();
        List<Program> programs = new ArrayList<>();
        JsonArray offers = new JsonArray();
    }

    static final class Program {
        long pk;
        Station station;
        String key, name, description, type, sku;
        double price;
        int conversion;
        List<Deal> deals = new ArrayList<>();
    }

    static final class Deal {
        long pk;
        Program program;
        Pack pack;
        double before, after;
        String size;
    }

    static final class Pack {
        String pk, name;
        double credits, price;
        Deal deal;
    }

    final Map<Long, JsonObject> brands = new LinkedHashMap<>();
    final Map<Long, Station> stations = new LinkedHashMap<>();
    final Map<Long, Program> programs = new LinkedHashMap<>();
    final Map<Long, Deal> deals = new LinkedHashMap<>();
    final Map<String, Pack> packs = new LinkedHashMap<>();
    final Map<String, JsonObject> promos = new LinkedHashMap<>();
    final Map<String, JsonObject> policies = new LinkedHashMap<>();
    final Map<Long, JsonObject> vehicleModels = new LinkedHashMap<>();

    // ----- accounts and what they did -----
    static final class User {
        long pk;
        String uuid, email, password, firstName = "", lastName = "", mobilePhone, nationality, residence;
        String system = "hw.device_id", socialId, deviceId, joined;
        String pendingPhone, smsCode;
        int smsTries;
        boolean newsletter, crm, deactivated;
        List<Long> favorites = new ArrayList<>();
        List<Prepaid> prepaid = new ArrayList<>();
        JsonObject billing, payline;
        List<Vehicle> vehicles = new ArrayList<>();
        Set<String> acceptedPolicies = new HashSet<>();
        Set<String> usedPromos = new HashSet<>();
        List<Voucher> vouchers = new ArrayList<>();
        Map<String, String> qrStates = new LinkedHashMap<>();
        String cardRegistrationId, cardRegistrationStatus;

        boolean anonymous() {
            return email == null && socialId == null;
        }
    }

    static final class Prepaid {
        String pk, name, type = "personal";
        double credits;
        boolean locked;
    }

    static final class Vehicle {
        long pk, model;
        String registration;
    }

    static final class Voucher {
        String pk, name, state = "available";
        Program program;
    }

    static final class Cart {
        String pk, state = "empty", prepaidPk, promoPk;
        long owner, created;
        List<Item> items = new ArrayList<>();
    }

    static final class Item {
        String pk, type, ref, name, voucherPk, bookingPk;
        int quantity;
        double unit, before;
        Program program;
        Pack pack;
    }

    static final class Checkout {
        String pk, cartPk, method, state, created;
        long owner;
        Long orderId;
        boolean browserInfo;
    }

    static final class Order {
        long pk, owner;
        String status = "success", sold, type, method, promoCode, stationName, stationAddress, errorCode, errorMessage;
        double total, sold_price, promoDiscount, prepaidUsed;
        List<OrderItem> items = new ArrayList<>();
        List<Delivery> deliveries = new ArrayList<>();
    }

    static final class OrderItem {
        long pk;
        String type;
        Program program;
        Pack pack;
        Booking booking;
        double before, after;
        Voucher voucher;
    }

    static final class Delivery {
        long pk;
        OrderItem item;
        String state = "ready", token, comment, error;
        Double rating;
        boolean archived;
    }

    static final class Booking {
        String pk, state = "draft", dropoff, pickup, canceledReason;
        long owner;
        Station station;
    }

    static final class Rpc {
        String pk, updatedUri;
        int status, reads;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new LinkedHashMap<>();
    final Map<String, String> tokenSecrets = new LinkedHashMap<>();
    final Map<String, Cart> carts = new LinkedHashMap<>();
    final Map<String, Checkout> checkouts = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final Map<Long, Delivery> deliveries = new LinkedHashMap<>();
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    final Map<String, Rpc> rpcs = new LinkedHashMap<>();
    final Map<String, int[]> cardProcesses = new LinkedHashMap<>();
    final List<String[]> outbox = new ArrayList<>();
    long nextId = 5001;

    Store() {
        try (InputStreamReader in = new InputStreamReader(Store.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("server/seed.json not found on the classpath", e);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) brands.put(e.getAsJsonObject().get("pk").getAsLong(), e.getAsJsonObject());
        loadStations();
        int i = 0;
        for (JsonElement e : seed.getAsJsonArray("credits_packs")) {
            JsonObject o = e.getAsJsonObject();
            Pack p = new Pack();
            p.pk = s(o, "pk");
            p.name = s(o, "name");
            p.credits = o.get("credits").getAsDouble();
            p.price = o.get("price").getAsDouble();
            Deal d = new Deal();
            d.pk = 900001 + i++;
            d.pack = p;
            d.before = p.credits;
            d.after = p.price;
            p.deal = d;
            deals.put(d.pk, d);
            packs.put(p.pk, p);
        }
        for (JsonElement e : seed.getAsJsonArray("promocodes")) promos.put(s(e.getAsJsonObject(), "pk"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("policies")) policies.put(s(e.getAsJsonObject(), "pk"), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("vehicle_brands")) {
            JsonObject b = e.getAsJsonObject();
            for (JsonElement m : b.getAsJsonArray("models")) {
                JsonArray a = m.getAsJsonArray();
                JsonObject f = new JsonObject();
                f.addProperty("name", a.get(1).getAsString());
                f.addProperty("is_popular", a.get(2).getAsBoolean());
                f.addProperty("vehicle_brand", b.get("pk").getAsLong());
                vehicleModels.put(a.get(0).getAsLong(), res("vehicles.vehicle_model", a.get(0).getAsLong(), f));
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) loadUser(e.getAsJsonObject());
    }

    private void loadStations() {
        JsonObject templates = seed.getAsJsonObject("program_templates");
        for (JsonElement e : seed.getAsJsonArray("stations")) {
            JsonObject o = e.getAsJsonObject();
            Station st = new Station();
            st.pk = o.get("pk").getAsLong();
            st.brand = o.get("brand").getAsLong();
            st.name = s(o, "name");
            st.address1 = s(o, "address_1");
            st.postalCode = s(o, "postal_code");
            st.city = s(o, "city");
            st.lat = o.get("lat").getAsDouble();
            st.lng = o.get("lng").getAsDouble();
            st.rating = o.get("rating").getAsDouble();
            st.ratingCount = o.get("rating_count").getAsInt();
            st.hours = s(o, "hours");
            st.dealHours = s(o, "deal_hours");
            st.source = o.has("source") ? s(o, "source") : "pridavo";
            st.frozen = o.has("frozen") && o.get("frozen").getAsBoolean();
            st.drought = o.has("drought") && o.get("drought").getAsBoolean();
            st.closure = o.getAsJsonObject("exceptional_closure");
            st.terminalFault = o.has("terminal_fault") ? s(o, "terminal_fault") : null;
            if (o.has("closed")) for (JsonElement d : o.getAsJsonArray("closed")) st.closed.add(d.getAsString());
            if (o.has("offers")) st.offers = o.getAsJsonArray("offers");
            int i = 0;
            if (o.has("programs")) {
                for (JsonElement k : o.getAsJsonArray("programs")) {
                    JsonObject t = templates.getAsJsonObject(k.getAsString());
                    Program p = program(st, i++, k.getAsString(), t, "Autowash/Pridavo/" + k.getAsString());
                    p.price = t.get("price").getAsDouble();
                    p.conversion = t.get("conversion").getAsInt();
                    deal(p, 0, p.price, Math.round(p.price * (1 - t.get("discount").getAsDouble()) * 100) / 100.0, null);
                }
            }
            if (o.has("twip_programs")) {
                for (JsonElement k : o.getAsJsonArray("twip_programs")) {
                    JsonObject t = k.getAsJsonObject();
                    Program p = program(st, i, "twip" + i, t, "Autowash/Twip/handwash-" + i);
                    i++;
                    p.type = "drop_off";
                    p.conversion = 1;
                    JsonObject prices = t.getAsJsonObject("prices");
                    p.price = prices.get(SIZES[0]).getAsDouble();
                    for (int z = 0; z < SIZES.length; z++) {
                        double v = prices.get(SIZES[z]).getAsDouble();
                        deal(p, z, v, v, SIZES[z]);
                    }
                }
            }
            stations.put(st.pk, st);
        }
    }

    private Program program(Station st, int i, String key, JsonObject t, String sku) {
        Program p = new Program();
        p.pk = st.pk * 100 + i;
        p.station = st;
        p.key = key;
        p.name = s(t, "name");
        p.description = s(t, "description");
        p.type = s(t, "type");
        p.sku = sku;
        st.programs.add(p);
        programs.put(p.pk, p);
        return p;
    }

    private void deal(Program p, int i, double before, double after, String size) {
        Deal d = new Deal();
        d.pk = p.pk * 10 + i;
        d.program = p;
        d.before = before;
        d.after = after;
        d.size = size;
        p.deals.add(d);
        deals.put(d.pk, d);
    }

    private void loadUser(JsonObject o) {
        User u = new User();
        u.pk = o.get("pk").getAsLong();
        u.uuid = s(o, "uuid");
        u.email = s(o, "email");
        u.password = s(o, "password");
        u.firstName = s(o, "first_name");
        u.lastName = s(o, "last_name");
        u.mobilePhone = s(o, "mobile_phone");
        u.nationality = s(o, "nationality");
        u.residence = s(o, "residence_country_code");
        u.joined = s(o, "date_joined");
        u.newsletter = o.get("allow_newsletter").getAsBoolean();
        u.crm = o.get("allow_crm").getAsBoolean();
        for (JsonElement f : o.getAsJsonArray("favorite_stations")) u.favorites.add(f.getAsLong());
        for (JsonElement f : o.getAsJsonArray("accepted_policies")) u.acceptedPolicies.add(f.getAsString());
        if (o.has("billing")) u.billing = o.getAsJsonObject("billing");
        if (o.has("payline_user")) u.payline = o.getAsJsonObject("payline_user");
        if (o.has("vehicle")) {
            Vehicle v = new Vehicle();
            v.pk = nextId++;
            v.model = o.getAsJsonObject("vehicle").get("model").getAsLong();
            v.registration = s(o.getAsJsonObject("vehicle"), "registration");
            u.vehicles.add(v);
        }
        if (o.has("vouchers")) {
            for (JsonElement e : o.getAsJsonArray("vouchers")) {
                Voucher v = new Voucher();
                v.pk = s(e.getAsJsonObject(), "pk");
                v.name = s(e.getAsJsonObject(), "product_name");
                String key = s(e.getAsJsonObject(), "program");
                v.program = programs.values().stream().filter(p -> p.key.equals(key)).findFirst().orElseThrow();
                u.vouchers.add(v);
            }
        }
        users.put(u.pk, u);
        if (o.has("orders")) {
            for (JsonElement e : o.getAsJsonArray("orders")) pastOrder(u, e.getAsJsonObject());
        }
        personalAccount(u).credits = o.get("credits").getAsDouble();
        for (JsonElement e : o.has("fleet_accounts") ? o.getAsJsonArray("fleet_accounts") : new JsonArray()) {
            Prepaid p = new Prepaid();
            p.pk = s(e.getAsJsonObject(), "pk");
            p.name = s(e.getAsJsonObject(), "name");
            p.type = "fleet";
            p.credits = e.getAsJsonObject().get("credits").getAsDouble();
            u.prepaid.add(p);
        }
    }

    /** A past purchase, made through the same cart and order code as a live one. */
    private void pastOrder(User u, JsonObject o) {
        Cart c = newCart(u.pk);
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonArray a = e.getAsJsonArray();
            if (a.get(0).getAsString().equals("pack")) {
                addDeal(u, c, packs.get(a.get(1).getAsString()).deal, a.get(2).getAsInt(), false);
            } else {
                long st = a.get(1).getAsLong();
                String key = a.get(2).getAsString();
                Program p = stations.get(st).programs.stream().filter(x -> x.key.equals(key)).findFirst().orElseThrow();
                addDeal(u, c, p.deals.get(0), a.get(3).getAsInt(), false);
            }
        }
        String method = s(o, "method");
        if (method.equals("prepaid_account_mangopay")) c.prepaidPk = personalAccount(u).pk;
        if (method.equals("prepaid_account_mangopay")) personalAccount(u).credits = 1000;
        Order order = createOrder(u, c, method, System.currentTimeMillis() - o.get("days_ago").getAsLong() * DAY);
        int redeemed = !o.has("redeemed") ? 0 : o.get("redeemed").isJsonPrimitive() && o.get("redeemed").getAsJsonPrimitive().isBoolean()
                ? (o.get("redeemed").getAsBoolean() ? Integer.MAX_VALUE : 0) : o.get("redeemed").getAsInt();
        for (Delivery d : order.deliveries) {
            if (redeemed-- > 0) {
                d.state = "redeemed";
                d.archived = true;
                if (o.has("rating")) d.rating = o.get("rating").getAsDouble();
            }
        }
    }

    // ----- shared rules -----

    Prepaid personalAccount(User u) {
        for (Prepaid p : u.prepaid) if (p.type.equals("personal")) return p;
        Prepaid p = new Prepaid();
        p.pk = "pa-" + u.pk;
        p.name = "Mes crédits";
        u.prepaid.add(p);
        return p;
    }

    Cart newCart(long owner) {
        Cart c = new Cart();
        c.pk = "cart-" + hex(8);
        c.owner = owner;
        c.created = System.currentTimeMillis();
        carts.put(c.pk, c);
        return c;
    }

    /** Adds units of a deal; a unit the user holds a voucher for becomes an offered line. */
    void addDeal(User u, Cart c, Deal d, int quantity, boolean vouchers) {
        if (vouchers && d.program != null && d.program.deals.size() == 1) {
            for (Voucher v : u.vouchers) {
                boolean inCart = c.items.stream().anyMatch(i -> v.pk.equals(i.voucherPk));
                if (quantity > 0 && v.state.equals("available") && v.program.sku.equals(d.program.sku) && !inCart) {
                    Item it = item(c, d, 1);
                    it.unit = 0;
                    it.voucherPk = v.pk;
                    it.name = v.name;
                    quantity--;
                }
            }
        }
        if (quantity <= 0) return;
        for (Item i : c.items) {
            if (i.voucherPk == null && i.bookingPk == null && i.unit > 0 && i.ref.equals(ref(d)) && i.before == d.before) {
                i.quantity += quantity;
                return;
            }
        }
        item(c, d, quantity);
    }

    private String ref(Deal d) {
        return d.program != null ? String.valueOf(d.program.pk) : d.pack.pk;
    }

    private Item item(Cart c, Deal d, int quantity) {
        Item i = new Item();
        i.pk = "ci-" + hex(6);
        i.type = d.program != null ? "washing_program" : "credits_pack";
        i.ref = ref(d);
        i.program = d.program;
        i.pack = d.pack;
        i.name = d.program != null ? d.program.name + (d.size != null ? " (" + d.size + ")" : "") : d.pack.name;
        i.unit = d.after;
        i.before = d.before;
        i.quantity = quantity;
        c.items.add(i);
        c.state = "active";
        return i;
    }

    /** {sum, promo discount, prepaid discount, to pay}; credits never pay for credits packs. */
    double[] totals(User u, Cart c) {
        double sum = 0;
        for (Item i : c.items) sum += i.unit * i.quantity;
        double promo = 0;
        JsonObject p = c.promoPk != null ? promos.get(c.promoPk) : null;
        if (p != null && p.has("percent")) promo = sum * p.get("percent").getAsDouble() / 100;
        if (p != null && p.has("amount")) promo = Math.min(sum, p.get("amount").getAsDouble());
        promo = round(promo);
        double prepaid = 0;
        Prepaid pa = prepaid(u, c.prepaidPk);
        boolean hasPack = c.items.stream().anyMatch(i -> i.pack != null);
        if (pa != null && !hasPack) prepaid = pa.type.equals("fleet") ? sum - promo : Math.min(pa.credits, sum - promo);
        prepaid = round(Math.max(0, prepaid));
        return new double[]{round(sum), promo, prepaid, round(Math.max(0, sum - promo - prepaid))};
    }

    Prepaid prepaid(User u, String pk) {
        if (pk == null || u == null) return null;
        for (Prepaid p : u.prepaid) if (p.pk.equals(pk)) return p;
        return null;
    }

    /** An order's head for the cart as it stands: number, owner, time, method and totals; nothing stored yet. */
    Order newOrder(User u, Cart c, String method, long when) {
        double[] t = totals(u, c);
        Order o = new Order();
        o.pk = nextId++;
        o.owner = u.pk;
        o.sold = iso(when);
        o.method = method;
        o.type = "washing";
        o.total = t[0];
        o.promoDiscount = t[1];
        o.prepaidUsed = t[2];
        o.sold_price = t[3];
        return o;
    }

    /** Turns a cart into a paid order: items, deliveries, credits taken off or added, vouchers used. */
    Order createOrder(User u, Cart c, String method, long when) {
        Order o = newOrder(u, c, method, when);
        if (c.promoPk != null) {
            o.promoCode = s(promos.get(c.promoPk), "code");
            u.usedPromos.add(c.promoPk);
        }
        Prepaid pa = prepaid(u, c.prepaidPk);
        if (pa != null && !pa.type.equals("fleet")) pa.credits = round(pa.credits - o.prepaidUsed);
        for (Item i : c.items) {
            // one order item a unit bought, as the app reads them (its OrderItem has no quantity)
            for (int n = 0; n < i.quantity; n++) {
                OrderItem oi = new OrderItem();
                oi.pk = nextId++;
                oi.program = i.program;
                oi.pack = i.pack;
                oi.before = i.before;
                oi.after = i.unit;
                o.items.add(oi);
                if (i.bookingPk != null) {
                    oi.type = "booking";
                    oi.booking = bookings.get(i.bookingPk);
                    oi.booking.state = "confirmed";
                    o.type = "booking";
                } else if (i.pack != null) {
                    oi.type = "credits_pack";
                    o.type = "credits_pack";
                    personalAccount(u).credits = round(personalAccount(u).credits + i.pack.credits);
                } else {
                    oi.type = "washing";
                    if (i.voucherPk != null) {
                        for (Voucher v : u.vouchers) if (v.pk.equals(i.voucherPk)) { v.state = "used"; oi.voucher = v; }
                    }
                }
                o.deliveries.add(delivery(oi, "ready"));
            }
            if (o.stationName == null && i.program != null) {
                o.stationName = i.program.station.name;
                o.stationAddress = address(i.program.station);
            }
        }
        c.state = "checked_out";
        orders.put(o.pk, o);
        return o;
    }

    private Delivery delivery(OrderItem oi, String state) {
        Delivery d = new Delivery();
        d.pk = nextId++;
        d.item = oi;
        d.state = state;
        d.token = String.valueOf(10000000 + random.nextInt(90000000));
        deliveries.put(d.pk, d);
        return d;
    }

    // ----- JSON resources -----

    static JsonObject res(String model, Object pk, JsonObject fields) {
        JsonObject o = new JsonObject();
        o.add("pk", pk instanceof Number ? new JsonPrimitive((Number) pk) : new JsonPrimitive(String.valueOf(pk)));
        o.addProperty("model", model);
        o.add("fields", fields);
        return o;
    }

    static JsonArray arr(Iterable<?> values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            if (v instanceof JsonElement) a.add((JsonElement) v);
            else if (v instanceof Number) a.add((Number) v);
            else a.add(String.valueOf(v));
        }
        return a;
    }

    static String address(Station st) {
        return st.address1 + ", " + st.postalCode + " " + st.city;
    }

    JsonObject station(Station st, String base) {
        JsonObject f = new JsonObject();
        f.addProperty("name", st.name);
        f.addProperty("address", address(st));
        f.addProperty("description", "Station " + s(brands.get(st.brand), "name") + " de " + st.city);
        f.addProperty("latitude", st.lat);
        f.addProperty("longitude", st.lng);
        f.addProperty("image", base + "/media/station-" + st.pk + ".png");
        f.addProperty("rating", round(st.rating));
        f.addProperty("rating_total_count", st.ratingCount);
        f.addProperty("warning_frozen_detected", st.frozen);
        f.addProperty("warning_frozen_limit", st.frozen ? -2 : 0);
        f.addProperty("is_exceptionally_closed", st.closure != null);
        f.addProperty("exceptional_closure_reason", st.closure != null ? s(st.closure, "reason") : null);
        f.addProperty("exceptional_closure_end_day", st.closure != null ? s(st.closure, "end_day") : null);
        f.addProperty("drought_decree", st.drought);
        f.addProperty("brand", st.brand);
        f.addProperty("source", st.source);
        f.addProperty("next_booking_slot", st.source.equals("twip") ? Api.slots(st, System.currentTimeMillis(), true).get(0).replace("Z", "+0000") : null);
        JsonObject ad = new JsonObject();
        ad.addProperty("address_1", st.address1);
        ad.addProperty("address_2", "");
        ad.addProperty("postal_code", st.postalCode);
        ad.addProperty("city", st.city);
        f.add("address_details", ad);
        JsonArray progs = new JsonArray();
        for (Program p : st.programs) progs.add(program(p));
        f.add("washingprogramspecific_set", progs);
        f.add("openinghoursstation_set", hours(st, st.hours, st.pk * 10, "carwash.openinghoursstation"));
        f.add("dealhoursstation_set", st.dealHours == null ? new JsonArray() : hours(st, st.dealHours, 5_000_000 + st.pk * 10, "carwash.dealhoursstation"));
        JsonArray offers = new JsonArray();
        for (JsonElement e : st.offers) {
            JsonObject o = e.getAsJsonObject(), of = new JsonObject();
            for (String k : new String[]{"title", "description", "validity_from", "validity_to"}) of.add(k, o.get(k));
            of.addProperty("discounted_product_sku", "Autowash/Pridavo/" + s(o, "discounted_product_sku"));
            JsonArray req = new JsonArray();
            for (JsonElement r : o.getAsJsonArray("required_products_sku")) req.add("Autowash/Pridavo/" + r.getAsString());
            of.add("required_products_sku", req);
            of.addProperty("update_time", o.get("validity_from").getAsString() + "T00:00:00Z");
            offers.add(res("promotional_offers.promotionaloffer", s(o, "pk"), of));
        }
        f.add("promotional_offers", offers);
        return res("carwash.station", st.pk, f);
    }

    private JsonArray hours(Station st, String span, long pkBase, String model) {
        JsonArray a = new JsonArray();
        for (int d = 0; d < 7; d++) {
            if (st.closed.contains(DAYS[d])) continue;
            JsonObject f = new JsonObject();
            f.addProperty("day", DAYS[d]);
            f.addProperty("start_hour", span.substring(0, 5));
            f.addProperty("end_hour", span.substring(6));
            a.add(res(model, pkBase + d, f));
        }
        return a;
    }

    JsonObject program(Program p) {
        JsonObject f = new JsonObject();
        f.addProperty("name", p.name);
        f.addProperty("description", p.description);
        f.addProperty("conversion", p.conversion);
        f.addProperty("washing_type", p.type);
        f.addProperty("price", p.price);
        f.addProperty("currency_code", "EUR");
        f.addProperty("product_sku", p.sku);
        JsonArray ds = new JsonArray();
        for (Deal d : p.deals) ds.add(deal(d));
        f.add("best_deals", ds);
        f.add("vehicle_sizes", arr(p.station.source.equals("twip") ? List.of(SIZES) : List.of()));
        return res("carwash.washingprogram", p.pk, f);
    }

    JsonObject deal(Deal d) {
        JsonObject f = new JsonObject();
        f.addProperty("price_before_discount", d.before);
        f.addProperty("price_after_discount", d.after);
        f.addProperty("currency_code", "EUR");
        f.addProperty("discount_percentage", d.before > 0 ? round((d.before - d.after) / d.before) : 0.0);
        f.addProperty("expiration_date", iso(System.currentTimeMillis() + 30 * DAY).substring(0, 10));
        f.add("vehicle_sizes", arr(d.size != null ? List.of(d.size) : List.of()));
        return res("carwash.deal", d.pk, f);
    }

    JsonObject pack(Pack p) {
        JsonObject f = new JsonObject();
        f.addProperty("name", p.name);
        f.addProperty("credits", p.credits);
        f.addProperty("currency_code", "EUR");
        f.add("best_deal", deal(p.deal));
        return res("credits.creditspack", p.pk, f);
    }

    JsonObject promo(String pk) {
        JsonObject p = promos.get(pk), f = new JsonObject();
        for (String k : new String[]{"code", "description", "expiration_date", "code_type", "product_name", "product_sku", "promotional_campaign"}) {
            f.add(k, p.has(k) ? p.get(k) : JsonNull.INSTANCE);
        }
        f.add("sub_promocode", JsonNull.INSTANCE);
        return res("carwash.promocode", pk, f);
    }

    JsonObject prepaidRes(Prepaid p) {
        JsonObject f = new JsonObject();
        f.addProperty("name", p.name);
        f.addProperty("credits", p.credits);
        f.addProperty("is_locked", p.locked);
        f.addProperty("account_type", p.type);
        f.addProperty("currency_code", "EUR");
        return res("credits.prepaidaccount", p.pk, f);
    }

    JsonObject policy(JsonObject p, String base) {
        JsonObject f = new JsonObject();
        f.addProperty("title", s(p, "title"));
        f.addProperty("document", base + "/media/policies/" + s(p, "pk") + ".pdf");
        f.add("external_url", p.has("external_url") ? p.get("external_url") : JsonNull.INSTANCE);
        f.addProperty("tos_type", s(p, "tos_type"));
        return res("policy.policy", s(p, "pk"), f);
    }

    // ----- small helpers -----

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String iso(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    static long parseIso(String s) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            return f.parse(s).getTime();
        } catch (Exception e) {
            return -1;
        }
    }

    String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
