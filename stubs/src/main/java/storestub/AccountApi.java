package storestub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Customer accounts: sign-in (password, mobile code, social), registration, password recovery,
 * profile, addresses, newsletter, reward points and wallet. Accounts live on the server
 * (StoreServer.accounts); the session only holds who is signed in.
 */
public final class AccountApi {
    /** The server-wide registry: customers (seeded from catalog.json) and the codes last sent to each mobile or email. */
    public static final class Accounts {
        public final List<JsonObject> customers = new CopyOnWriteArrayList<>();
        /** value (mobile or email) -> code; printed to stdout when sent, since nothing is mailed here. */
        public final Map<String, String> codes = new ConcurrentHashMap<>();
        private final Random random = new Random();

        public JsonObject byId(String id) {
            return find("customer_id", id);
        }

        /** The customer whose email or telephone is the value (case-insensitive for email). */
        public JsonObject byLogin(String value) {
            JsonObject customer = find("email", value);
            return customer != null ? customer : find("telephone", value);
        }

        private JsonObject find(String key, String value) {
            for (JsonObject customer : customers) {
                if (value != null && !value.trim().isEmpty() && customer.get(key).getAsString().equalsIgnoreCase(value.trim())) {
                    return customer;
                }
            }
            return null;
        }
    }

    private final StoreServer server;
    private final Catalog catalog;
    private final Accounts accounts;

    public AccountApi(StoreServer server) {
        this.server = server;
        this.catalog = server.catalog;
        this.accounts = server.accounts;
        for (JsonObject customer : Catalog.objects(catalog.data.getAsJsonArray("customers"))) {
            accounts.customers.add(customer.deepCopy());
        }
    }

    // ----- sign-in and registration

    /** The terms shown on the register tab and the countries with their zones. */
    public JsonObject registerAccount(Session s, JsonObject req) {
        JsonObject agreeInfo = new JsonObject();
        agreeInfo.add("data", catalog.data.getAsJsonObject("agree").deepCopy());
        JsonObject res = new JsonObject();
        res.add("agreeInfo", agreeInfo);
        res.add("countryData", catalog.data.getAsJsonArray("countries").deepCopy());
        return res;
    }

    /** {source: mobile|email, value, purpose: login|register|forgot|...}: makes a code for the value. */
    public JsonObject sendCode(Session s, JsonObject req) {
        String source = str(req, "source");
        String value = str(req, "value");
        String purpose = str(req, "purpose");
        JsonObject customer = accounts.byLogin(value);
        String problem = value.isEmpty() ? "Please enter your " + source
                : purpose.equals("register") && customer != null ? "This " + source + " is already registered"
                : (purpose.equals("login") || purpose.equals("forgot")) && customer == null ? "No account is registered with this " + source
                : null;
        if (problem != null) {
            return result("1", problem);
        }
        newCode(value);
        JsonObject res = result("0", "A verification code was sent to " + value);
        res.addProperty("purpose", purpose);
        res.addProperty("source", source);
        return res;
    }

    /** {username, password}: the customer block, or a message without status. */
    public JsonObject customerLogin(Session s, JsonObject req) {
        JsonObject customer = accounts.byLogin(str(req, "username"));
        if (customer == null || !customer.get("password").getAsString().equals(str(req, "password"))) {
            JsonObject res = new JsonObject();
            res.addProperty("message", "Warning: No match for E-Mail Address and/or Password.");
            return res;
        }
        return signIn(s, customer, "You are logged in");
    }

    /** {mobile, code}: success has no error key. */
    public JsonObject mobileLogin(Session s, JsonObject req) {
        String mobile = str(req, "mobile");
        JsonObject errors = new JsonObject();
        JsonObject customer = accounts.byLogin(mobile);
        if (customer == null) {
            errors.addProperty("code", "No account is registered with this mobile");
        } else {
            checkCode(mobile, str(req, "code"), errors);
        }
        return errors.size() > 0 ? fieldErrors(errors) : signIn(s, customer, "You are logged in");
    }

    /** {mobile, code, agree}: a new account for the mobile. */
    public JsonObject mobileRegister(Session s, JsonObject req) {
        String mobile = str(req, "mobile");
        JsonObject errors = new JsonObject();
        if (!mobile.matches("05\\d{8}")) {
            errors.addProperty("mobile", "Mobile number must be 10 digits starting with 05");
        } else if (accounts.byLogin(mobile) != null) {
            errors.addProperty("mobile", "This mobile is already registered");
        }
        checkCode(mobile, str(req, "code"), errors);
        return errors.size() > 0 ? fieldErrors(errors) : register(s, "", mobile, "", "");
    }

    /** {email, password, agree}: a new account for the email. */
    public JsonObject emailRegister(Session s, JsonObject req) {
        String email = str(req, "email");
        String password = str(req, "password");
        JsonObject errors = new JsonObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.addProperty("email", "E-Mail Address does not appear to be valid");
        } else if (accounts.byLogin(email) != null) {
            errors.addProperty("email", "E-Mail Address is already registered");
        }
        if (password.length() < 4 || password.length() > 20) {
            errors.addProperty("password", "Password must be between 4 and 20 characters");
        }
        return errors.size() > 0 ? fieldErrors(errors) : register(s, email, "", password, "");
    }

    /** {firstname, email, telephone, password, isSubscribe, agree}: the sign-up form; error "0" with customer_id. */
    public JsonObject addCustomer(Session s, JsonObject req) {
        String email = str(req, "email");
        String telephone = str(req, "telephone");
        String password = str(req, "password");
        String problem = str(req, "firstname").isEmpty() ? "First Name must be between 1 and 32 characters"
                : !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "E-Mail Address does not appear to be valid"
                : accounts.byLogin(email) != null || accounts.byLogin(telephone) != null ? "Warning: E-Mail Address or Telephone is already registered!"
                : password.length() < 4 || password.length() > 20 ? "Password must be between 4 and 20 characters"
                : !str(req, "agree").equals("1") ? "Warning: You must agree to the Privacy Policy!" : null;
        if (problem != null) {
            return result("1", problem);
        }
        JsonObject res = register(s, email, telephone, password, str(req, "firstname"));
        accounts.byId(s.customerId).addProperty("newsletter", StoreServer.integer(req, "isSubscribe", 0) == 1 ? 1 : 0);
        return res;
    }

    /** {firstname, lastname?, email, personId, channel?}: signs in the account of the email, making it on first use. */
    public JsonObject addSocialCustomer(Session s, JsonObject req) {
        String email = str(req, "email");
        if (email.isEmpty() || str(req, "personId").isEmpty()) {
            JsonObject res = new JsonObject();
            res.addProperty("message", "The sign-in service gave no email address");
            return res;
        }
        JsonObject customer = accounts.byLogin(email);
        if (customer == null) {
            return register(s, email, "", "", str(req, "firstname") + " " + str(req, "lastname"));
        }
        return signIn(s, customer, "You are logged in");
    }

    public JsonObject customerLogout(Session s, JsonObject req) {
        JsonObject customer = s.customerId == null ? null : accounts.byId(s.customerId);
        s.customerId = null;
        JsonObject res = new JsonObject();
        if (customer != null) {
            res.addProperty("customerId", customer.get("customer_id").getAsString());
            res.addProperty("customerName", customer.get("firstname").getAsString());
        }
        return res;
    }

    /** {mobile, password, code}: success has no error key. */
    public JsonObject mobileForgotten(Session s, JsonObject req) {
        return forgotten(req, "mobile");
    }

    /** {email, password, code}: success has no error key. */
    public JsonObject emailForgotten(Session s, JsonObject req) {
        return forgotten(req, "email");
    }

    private JsonObject forgotten(JsonObject req, String source) {
        String value = str(req, source);
        String password = str(req, "password");
        JsonObject errors = new JsonObject();
        JsonObject customer = accounts.byLogin(value);
        if (customer == null) {
            errors.addProperty(source, "No account is registered with this " + source);
        }
        checkCode(value, str(req, "code"), errors);
        if (errors.size() == 0 && (password.length() < 4 || password.length() > 20)) {
            errors.addProperty("warning", "Password must be between 4 and 20 characters");
        }
        if (errors.size() > 0) {
            return fieldErrors(errors);
        }
        customer.addProperty("password", password);
        JsonObject res = new JsonObject();
        res.addProperty("message", "Your password has been changed, you can now log in");
        return res;
    }

    // ----- account

    /** The account tab: profile, counts, points, wallet, newsletter and the newest order of the signed-in customer. */
    public JsonObject getCustomerAccount(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", customer.get("firstname").getAsString() + " " + customer.get("lastname").getAsString());
        data.addProperty("email", customer.get("email").getAsString());
        data.addProperty("mobile", customer.get("telephone").getAsString());
        data.addProperty("email_verify", customer.get("email_verify").getAsString());
        data.addProperty("mobile_verify", customer.get("mobile_verify").getAsString());
        data.add("notification", new JsonArray());
        data.addProperty("total_order", String.valueOf(s.orders.size()));
        data.addProperty("reward_points", String.valueOf(points(customer)));
        data.addProperty("wallet_amount", catalog.money(balance(customer)));
        data.addProperty("total_wishlist", String.valueOf(s.wishlist.size()));
        // "My reviews" once the customer has bought something; its badge counts the products still to review.
        JsonObject toReview = server.api(MiscApi.class).getPurchasedProduct(s, new JsonObject());
        JsonObject path = new JsonObject();
        path.addProperty("path", "2");
        boolean bought = toReview.has("productTotals") || server.api(MiscApi.class).getPurchasedProduct(s, path).has("productTotals");
        data.addProperty("review_status", bought ? "1" : "0");
        data.addProperty("review_totals", toReview.has("productTotals") ? toReview.get("productTotals").getAsString() : "0");
        data.addProperty("warning", "");
        data.addProperty("newsletter", customer.get("newsletter").getAsInt());
        boolean returnable = false, cancelable = false;
        for (Order o : s.orders) {
            returnable |= OrdersApi.returnable(s, o).equals("1");
            cancelable |= OrdersApi.cancelable(o);
        }
        data.addProperty("returnable_order", returnable ? "1" : "0");
        data.addProperty("cancelable_order", cancelable ? "1" : "0");
        data.add("recent_order", s.orders.isEmpty() ? new JsonArray() : OrdersApi.recentOrder(s, s.orders.get(s.orders.size() - 1)));
        JsonObject res = result("0", "");
        res.add("account_data", data);
        return res;
    }

    public JsonObject myAccount(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonObject res = new JsonObject();
        for (String key : new String[]{"firstname", "email", "email_verify", "telephone", "mobile_verify"}) {
            res.add(key, customer.get(key));
        }
        return res;
    }

    /** {source: name|email|mobile, value[, code]}: changes one profile field; a new mobile needs its code. */
    public JsonObject editCustomerProfile(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        String source = str(req, "source");
        String value = str(req, "value");
        JsonObject owner = accounts.byLogin(value);
        if (value.isEmpty()) {
            return result("1", "Please enter your " + source);
        } else if (!source.equals("name") && owner != null && owner != customer) {
            return result("1", "This " + source + " is already registered");
        } else if (source.equals("mobile") && !str(req, "code").equals(accounts.codes.get(value))) {
            return result("1", "The verification code is not correct");
        }
        customer.addProperty(source.equals("name") ? "firstname" : source.equals("mobile") ? "telephone" : "email", value);
        if (source.equals("mobile")) {
            accounts.codes.remove(value);
            customer.addProperty("mobile_verify", "1");
        } else if (source.equals("email")) {
            customer.addProperty("email_verify", "0");
        }
        return result("0", "Your account has been updated");
    }

    /** {firstname, email, telephone}: the whole profile at once, per-field errors. */
    public JsonObject editCustomer(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonObject errors = new JsonObject();
        if (str(req, "firstname").isEmpty()) {
            errors.addProperty("firstname", "First Name must be between 1 and 32 characters");
        }
        JsonObject owner = accounts.byLogin(str(req, "email"));
        if (!str(req, "email").contains("@")) {
            errors.addProperty("email", "E-Mail Address does not appear to be valid");
        } else if (owner != null && owner != customer) {
            errors.addProperty("email", "E-Mail Address is already registered");
        }
        if (str(req, "telephone").isEmpty()) {
            errors.addProperty("telephone", "Telephone is required");
        }
        if (errors.size() > 0) {
            return fieldErrors(errors);
        }
        for (String key : new String[]{"firstname", "email", "telephone"}) {
            customer.addProperty(key, str(req, key));
        }
        return result("0", "Your account has been updated");
    }

    /** {password}: a new password of 4 to 20 characters. */
    public JsonObject editPassword(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        String password = str(req, "password");
        if (password.length() < 4 || password.length() > 20) {
            JsonObject errors = new JsonObject();
            errors.addProperty("password", "Password must be between 4 and 20 characters");
            return fieldErrors(errors);
        }
        customer.addProperty("password", password);
        return result("0", "Your password has been updated");
    }

    /** {source, value?}: a code for confirming the customer's mobile or email. */
    public JsonObject sendVerificationCode(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        String value = str(req, "value").isEmpty()
                ? customer.get(str(req, "source").equals("email") ? "email" : "telephone").getAsString() : str(req, "value");
        newCode(value);
        return result("0", "A verification code was sent to " + value);
    }

    /** {code}: confirms the value the code was sent for. */
    public JsonObject customerVerification(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        for (String key : new String[]{"email", "telephone"}) {
            String value = customer.get(key).getAsString();
            if (!str(req, "code").isEmpty() && str(req, "code").equals(accounts.codes.get(value))) {
                accounts.codes.remove(value);
                customer.addProperty(key.equals("email") ? "email_verify" : "mobile_verify", "1");
                return result("0", "Thank you, your " + (key.equals("email") ? "email" : "mobile") + " is verified");
            }
        }
        return result("1", "The verification code is not correct");
    }

    // ----- addresses

    /** {address_id?}: every address, as HTML for the list and as fields for the form. */
    public JsonObject getAddresses(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonArray list = new JsonArray();
        for (JsonObject address : Catalog.objects(customer.getAsJsonArray("addresses"))) {
            JsonObject item = address.deepCopy();
            item.addProperty("value", address.get("firstname").getAsString() + "<br>" + address.get("address_1").getAsString()
                    + "<br>" + address.get("area").getAsString() + ", " + address.get("city").getAsString()
                    + "<br>+971 " + address.get("mobile_prefix").getAsString() + address.get("mobile").getAsString());
            list.add(item);
        }
        JsonObject res = result("0", "");
        res.add("addressData", list);
        res.addProperty("default", customer.get("default_address").getAsString());
        return res;
    }

    /** {firstname, address_1, city, area, mobile_prefix, mobile[, default]}: a new address. */
    public JsonObject addAddress(Session s, JsonObject req) {
        return saveAddress(s, req, null);
    }

    /** {address_id, firstname, address_1, city, area, mobile_prefix, mobile[, default]}. */
    public JsonObject editAddress(Session s, JsonObject req) {
        return saveAddress(s, req, str(req, "address_id"));
    }

    public JsonObject deleteAddress(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        String id = str(req, "address_id");
        if (id.equals(customer.get("default_address").getAsString())) {
            return result("1", "Warning: You can not delete your default address!");
        }
        JsonArray addresses = customer.getAsJsonArray("addresses");
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getAsJsonObject().get("address_id").getAsString().equals(id)) {
                addresses.remove(i);
                return result("0", "Your address has been deleted");
            }
        }
        return result("1", "Address not found");
    }

    private JsonObject saveAddress(Session s, JsonObject req, String id) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonObject errors = new JsonObject();
        String[] keys = {"firstname", "address_1", "city", "area", "mobile_prefix", "mobile"};
        for (String key : keys) {
            if (str(req, key).isEmpty()) {
                errors.addProperty(key, "This field is required");
            }
        }
        if (!str(req, "mobile").isEmpty() && !str(req, "mobile").matches("\\d{7}")) {
            errors.addProperty("mobile", "Mobile number must be 7 digits");
        }
        JsonArray addresses = customer.getAsJsonArray("addresses");
        JsonObject address = null;
        for (JsonObject existing : Catalog.objects(addresses)) {
            if (existing.get("address_id").getAsString().equals(id)) {
                address = existing;
            }
        }
        if (id != null && address == null) {
            errors.addProperty("warning", "Address not found");
        }
        if (errors.size() > 0) {
            return fieldErrors(errors);
        }
        if (address == null) {
            int next = 1;
            for (JsonObject existing : Catalog.objects(addresses)) {
                next = Math.max(next, existing.get("address_id").getAsInt() + 1);
            }
            address = new JsonObject();
            address.addProperty("address_id", String.valueOf(next));
            addresses.add(address);
        }
        for (String key : keys) {
            address.addProperty(key, str(req, key));
        }
        if (str(req, "default").equals("1") || addresses.size() == 1) {
            customer.addProperty("default_address", address.get("address_id").getAsString());
        }
        JsonObject res = result("0", id == null ? "Your address has been added" : "Your address has been updated");
        res.addProperty("address_id", address.get("address_id").getAsString());
        return res;
    }

    // ----- newsletter, rewards, wallet, history

    public JsonObject getNewsletter(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonObject res = result("0", "");
        res.addProperty("newsletter", customer.get("newsletter").getAsInt());
        return res;
    }

    /** {newsletter: 0|1}. */
    public JsonObject setNewsletter(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        int newsletter = StoreServer.integer(req, "newsletter", 0) == 1 ? 1 : 0;
        customer.addProperty("newsletter", newsletter);
        JsonObject res = result("0", newsletter == 1 ? "You are subscribed to the newsletter" : "You are unsubscribed from the newsletter");
        res.addProperty("newsletter", newsletter);
        return res;
    }

    /** {page}: reward point entries, 10 a page, with the total and what points are worth. */
    public JsonObject getRewardInfo(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonArray entries = new JsonArray();
        for (JsonElement element : page(customer.getAsJsonArray("rewards"), req)) {
            JsonObject reward = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.addProperty("order_id", reward.get("order_id").getAsString());
            int points = reward.get("points").getAsInt();
            entry.addProperty("points", (points > 0 ? "+" : "") + points);
            entry.addProperty("transaction", points > 0 ? "Earned" : "Redeemed");
            entry.addProperty("bg_color", points > 0 ? "2E7D32" : "C62828");
            entry.addProperty("description", reward.get("description").getAsString());
            entry.addProperty("date_added", reward.get("date_added").getAsString());
            entry.addProperty("amount", catalog.money(points * rate()));
            entries.add(entry);
        }
        int total = points(customer);
        JsonObject res = customer.getAsJsonArray("rewards").size() == 0
                ? result("1", "You have no reward points yet") : result("0", "");
        res.addProperty("rewardsTotal", customer.getAsJsonArray("rewards").size());
        res.addProperty("totalPoints", String.valueOf(total));
        res.addProperty("conversion_rate", "1 point = " + catalog.money(rate()));
        res.addProperty("rewardText", "You can redeem <b>" + total + "</b> points for " + catalog.money(total * rate()));
        res.add("rewardData", entries);
        return res;
    }

    /** {page}: wallet entries, 10 a page, with the balance. */
    public JsonObject getTransactionInfo(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        JsonArray entries = new JsonArray();
        for (JsonElement element : page(customer.getAsJsonArray("transactions"), req)) {
            JsonObject transaction = element.getAsJsonObject();
            JsonObject entry = new JsonObject();
            double amount = transaction.get("amount").getAsDouble();
            entry.addProperty("order_id", transaction.get("order_id").getAsString());
            entry.addProperty("points", "");
            entry.addProperty("transaction", amount >= 0 ? "Credit" : "Debit");
            entry.addProperty("bg_color", amount >= 0 ? "2E7D32" : "C62828");
            entry.addProperty("description", transaction.get("description").getAsString());
            entry.addProperty("date_added", transaction.get("date_added").getAsString());
            entry.addProperty("amount", catalog.money(amount));
            entries.add(entry);
        }
        JsonObject res = customer.getAsJsonArray("transactions").size() == 0
                ? result("1", "You have no transactions yet") : result("0", "");
        res.addProperty("transactionsTotal", customer.getAsJsonArray("transactions").size());
        res.addProperty("totalBalance", catalog.money(balance(customer)));
        res.addProperty("transactionText", "Your wallet balance is <b>" + catalog.money(balance(customer)) + "</b>");
        res.add("transactionData", entries);
        return res;
    }

    /** {points}: turns points into wallet credit, at least the catalog's minimum and at most what the customer has. */
    public JsonObject redeemReward(Session s, JsonObject req) {
        JsonObject customer = customer(s);
        if (customer == null) {
            return loginRequired();
        }
        int points = StoreServer.integer(req, "points", 0);
        int minimum = catalog.data.getAsJsonObject("rewards").get("redeem_minimum").getAsInt();
        if (points < minimum) {
            return result("1", "You can redeem " + minimum + " points or more");
        } else if (points > points(customer)) {
            return result("1", "You have only " + points(customer) + " points");
        }
        String today = java.time.LocalDate.now().toString();
        JsonObject reward = new JsonObject();
        reward.addProperty("order_id", "0");
        reward.addProperty("points", -points);
        reward.addProperty("description", "Redeemed to wallet");
        reward.addProperty("date_added", today);
        customer.getAsJsonArray("rewards").add(reward);
        JsonObject transaction = new JsonObject();
        transaction.addProperty("order_id", "0");
        transaction.addProperty("amount", points * rate());
        transaction.addProperty("description", points + " reward points redeemed");
        transaction.addProperty("date_added", today);
        customer.getAsJsonArray("transactions").add(transaction);
        return result("0", points + " points were added to your wallet as " + catalog.money(points * rate()));
    }

    /** {page, width}: products the session looked at, newest first, 10 a page. */
    public JsonObject getViewHistory(Session s, JsonObject req) {
        JsonArray ids = new JsonArray();
        for (int i = s.viewedProducts.size() - 1; i >= 0; i--) {
            ids.add(s.viewedProducts.get(i));
        }
        JsonArray products = new JsonArray();
        for (JsonElement id : page(ids, req)) {
            products.add(catalog.listItem(catalog.product(id.getAsString())));
        }
        JsonObject res = result("0", "");
        res.add("products", products);
        return res;
    }


    // ----- downloads

    /** The files of the downloadable products in the session's orders: a product's "downloads" [{name, filename, size}]. */
    public JsonObject getDownloads(Session s, JsonObject req) {
        if (customer(s) == null) {
            return loginRequired();
        }
        JsonArray list = new JsonArray();
        for (Order order : s.orders) {
            for (Order.Line line : order.lines) {
                JsonObject product = catalog.product(line.productId);
                if (product == null || !product.has("downloads")) {
                    continue;
                }
                for (JsonObject download : Catalog.objects(product.getAsJsonArray("downloads"))) {
                    String file = download.get("filename").getAsString();
                    JsonObject item = new JsonObject();
                    item.addProperty("order_id", order.id);
                    item.addProperty("date_added", order.date);
                    item.addProperty("name", download.get("name").getAsString());
                    item.addProperty("size", fileSize(download.get("size").getAsLong()));
                    item.addProperty("ext", file.substring(file.lastIndexOf('.') + 1));
                    item.addProperty("href", "{base}/download/" + order.id + "/" + file + "?s=" + s.id);
                    list.add(item);
                }
            }
        }
        JsonObject res = list.size() == 0 ? result("1", "You have not made any previous downloadable orders") : result("0", "");
        res.add("downloads", list);
        return res;
    }

    /** Bytes as "B", "KB", "MB" or "GB" with two decimals above bytes. */
    private static String fileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(java.util.Locale.US, "%.2f %s", size, units[unit]);
    }

    // ----- helpers

    private JsonObject signIn(Session s, JsonObject customer, String message) {
        s.customerId = customer.get("customer_id").getAsString();
        JsonObject res = new JsonObject();
        res.addProperty("status", "1");
        res.addProperty("customer_id", s.customerId);
        res.addProperty("firstname", customer.get("firstname").getAsString());
        res.addProperty("lastname", customer.get("lastname").getAsString());
        res.addProperty("email", customer.get("email").getAsString());
        res.addProperty("phone", customer.get("telephone").getAsString());
        res.addProperty("cart_total", String.valueOf(ProductApi.itemCount(s)));
        res.addProperty("partner", "0");
        res.addProperty("adminList", "");
        res.addProperty("message", message);
        return res;
    }

    /** A new account, signed in; error "0" with the customer block. */
    private JsonObject register(Session s, String email, String mobile, String password, String name) {
        int next = 1;
        for (JsonObject existing : accounts.customers) {
            next = Math.max(next, existing.get("customer_id").getAsInt() + 1);
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("customer_id", String.valueOf(next));
        String[] names = name.trim().split(" ", 2);
        customer.addProperty("firstname", names[0]);
        customer.addProperty("lastname", names.length > 1 ? names[1] : "");
        customer.addProperty("email", email);
        customer.addProperty("telephone", mobile);
        customer.addProperty("password", password);
        customer.addProperty("newsletter", 0);
        customer.addProperty("email_verify", "0");
        customer.addProperty("mobile_verify", mobile.isEmpty() ? "0" : "1");
        customer.addProperty("default_address", "0");
        for (String list : new String[]{"addresses", "rewards", "transactions", "purchased"}) {
            customer.add(list, new JsonArray());
        }
        accounts.customers.add(customer);
        accounts.codes.remove(mobile);
        JsonObject res = signIn(s, customer, "Your account has been created");
        res.addProperty("error", "0");
        return res;
    }

    private String newCode(String value) {
        String code = String.format("%04d", accounts.random.nextInt(10000));
        accounts.codes.put(value, code);
        System.out.println("Store server stand-in: verification code for " + value + " is " + code);
        return code;
    }

    /** Adds a code error unless the code is the one last sent to the value; a correct code is used up. */
    private void checkCode(String value, String code, JsonObject errors) {
        if (code.isEmpty()) {
            errors.addProperty("code", "Please enter the code");
        } else if (!code.equals(accounts.codes.get(value))) {
            errors.addProperty("code", "The verification code is not correct");
        } else if (errors.size() == 0) {
            accounts.codes.remove(value);
        }
    }

    private JsonObject customer(Session s) {
        return s.customerId == null ? null : accounts.byId(s.customerId);
    }

    private int points(JsonObject customer) {
        int total = 0;
        for (JsonObject reward : Catalog.objects(customer.getAsJsonArray("rewards"))) {
            total += reward.get("points").getAsInt();
        }
        return total;
    }

    private double balance(JsonObject customer) {
        double total = 0;
        for (JsonObject transaction : Catalog.objects(customer.getAsJsonArray("transactions"))) {
            total += transaction.get("amount").getAsDouble();
        }
        return total;
    }

    private double rate() {
        return catalog.data.getAsJsonObject("rewards").get("conversion_rate").getAsDouble();
    }

    /** The request's page (10 items a page) of the list. */
    private static List<JsonElement> page(JsonArray list, JsonObject req) {
        int first = (Math.max(StoreServer.integer(req, "page", 1), 1) - 1) * 10;
        List<JsonElement> items = new ArrayList<>();
        for (int i = first; i < Math.min(first + 10, list.size()); i++) {
            items.add(list.get(i));
        }
        return items;
    }

    private static String str(JsonObject req, String key) {
        return StoreServer.string(req, key, "").trim();
    }

    private static JsonObject result(String error, String message) {
        JsonObject res = new JsonObject();
        res.addProperty("error", error);
        res.addProperty("message", message);
        return res;
    }

    private static JsonObject fieldErrors(JsonObject errors) {
        JsonObject res = new JsonObject();
        res.addProperty("error", "1");
        res.add("message", errors);
        return res;
    }

    private static JsonObject loginRequired() {
        JsonObject res = result("1", "Please log in to your account");
        res.addProperty("redirect", "customerLogin");
        return res;
    }
}
