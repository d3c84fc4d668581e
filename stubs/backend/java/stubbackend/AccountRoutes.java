package stubbackend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import stubbackend.StubBackend.Call;
import stubbackend.StubBackend.Fail;

import static stubbackend.StubBackend.map;

/**
 * Stands in for the app's backend: account, dropdown, language, notification and file calls of
 * IApi, served by StubBackend.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(StubBackend b) {
        b.on("POST", "api/Account/authenticate", false, c -> {
            String[] t = c.backend.signIn(c.s("email"), c.s("password"));
            if (t == null) throw new Fail(400, "Wrong email or password");
            return loginAnswer(t);
        });
        b.on("POST", "api/Account/refresh-token", false, c -> {
            String userId = c.data.refreshTokens.remove(String.valueOf(c.s("refreshToken")));
            if (userId == null) throw new Fail(400, "Unknown refresh token");
            return loginAnswer(c.backend.issue(userId));
        });
        b.on("POST", "api/Account/forgot-password", false, c -> {
            Data.User u = c.data.userByEmail(c.s("email"));
            if (u == null) throw new Fail(400, "No user with this email");
            c.data.resetRequests.add(u.email);
            return null;
        });
        b.on("GET", "api/Account/check-email/{}", false, c -> c.data.userByEmail(c.p(0)) != null);
        b.on("GET", "api/Account/get-current-user", true, c -> map("user", currentUser(c.data, c.user)));
        b.on("POST", "api/Account/edit-user-self", true, c -> {
            Data.User u = c.user;
            Map<String, String> f = c.form;
            u.firstName = f.getOrDefault("FirstName", u.firstName);
            u.lastName = f.getOrDefault("LastName", u.lastName);
            u.directPhone = f.getOrDefault("DirectPhone", u.directPhone);
            u.phoneMiddlePart = f.getOrDefault("PhoneMiddlePart", u.phoneMiddlePart);
            u.position = f.get("Position");
            u.avatarName = f.getOrDefault("AvatarName", u.avatarName);
            u.fkPersonPrefixId = f.containsKey("FkPersonPrefixId") ? Integer.valueOf(f.get("FkPersonPrefixId")) : u.fkPersonPrefixId;
            u.fkLanguageId = f.containsKey("FkLanguageId") ? Integer.valueOf(f.get("FkLanguageId")) : u.fkLanguageId;
            u.fkCountryId = f.containsKey("FkCountryId") ? Integer.valueOf(f.get("FkCountryId")) : u.fkCountryId;
            return null;
        });
        b.on("GET", "api/Account/get-user-info/{}", true, c -> {
            Data.User u = c.data.user(c.p(0));
            if (u == null) throw new Fail(404, "No such user");
            Data.Country country = c.data.countries.stream().filter(x -> x.id.equals(u.fkCountryId)).findFirst().orElse(null);
            Data.Company company = c.data.company(u.fkCompanyId);
            return map("firstName", u.firstName, "lastName", u.lastName, "email", u.email,
                    "countryPhoneNumber", country == null ? null : country.phonePrefix, "phoneMiddlePart", u.phoneMiddlePart,
                    "directPhone", u.directPhone, "position", u.position, "avatarName", u.avatarName,
                    "fkCompanyId", u.fkCompanyId, "company", company == null ? null : company.name);
        });
        b.on("PUT", "api/Account/updte-firebase-token", true, c -> {
            c.data.firebaseTokens.put(c.user.id, c.s("token"));
            return null;
        });

        b.on("GET", "api/Dropdowns/Dropdown/{}/{}", true, c -> c.data.dropdowns.stream()
                .filter(d -> d.codeId == c.pi(1))
                .map(d -> map("id", d.id, "name", named(d.name, d.names, c.p(0))))
                .collect(Collectors.toList()));
        b.on("GET", "api/Dropdowns/countries-dropdown/{}", true, c -> c.data.countries.stream().map(x -> {
            JsonObject o = StubBackend.tree(x);
            o.remove("names");
            o.addProperty("name", named(x.name, x.names, c.p(0)));
            return o;
        }).collect(Collectors.toList()));
        b.on("POST", "api/Languages/get-all-languages", true, c ->
                map("languages", c.page(c.data.languages), "totalCount", c.data.languages.size()));

        b.on("GET", "api/Notifications/get-all-unread-on-mobile", true, c -> map("notifications", c.data.notifications.stream()
                .filter(n -> n.fkUserId.equals(c.user.id) && !n.isRead)
                .sorted(Comparator.comparing((Data.Notification n) -> n.pkNotificationId).reversed())
                .map(n -> map("pkNotificationId", n.pkNotificationId, "content", n.content, "notificationType", map("code", n.code)))
                .collect(Collectors.toList())));
        b.on("PUT", "api/Notifications/mark-as-read/{}", true, c -> {
            Data.Notification n = c.data.notifications.stream()
                    .filter(x -> x.pkNotificationId == c.pi(0) && x.fkUserId.equals(c.user.id)).findFirst().orElse(null);
            if (n == null) throw new Fail(404, "No such notification");
            n.isRead = true;
            return null;
        });
        b.on("PUT", "api/Notifications/mark-as-read-message-notifications", true, c -> {
            c.data.notifications.stream().filter(n -> n.fkUserId.equals(c.user.id) && n.code.equals("message")).forEach(n -> n.isRead = true);
            return null;
        });

        b.on("POST", "api/Files/upload-file/{}", true, AccountRoutes::upload);
        b.on("GET", "api/Files/download-file/{}/{}/{}", false, c -> {
            if (!c.data.files.containsKey(c.p(0))) throw new Fail(404, "No such file");
            return c.backend.storageUrl() + StubBackend.encode(c.p(0));
        });
    }

    private static Object loginAnswer(String[] t) {
        return map("data", map("jwToken", t[0], "refreshToken", t[1], "id", t[2]));
    }

    private static String named(String name, Map<String, String> names, String languageId) {
        return names != null && names.containsKey(languageId) ? names.get(languageId) : name;
    }

    static Object currentUser(Data d, Data.User u) {
        Data.Company company = d.company(u.fkCompanyId);
        return map("id", u.id, "firstName", u.firstName, "lastName", u.lastName, "email", u.email,
                "position", u.position, "phoneMiddlePart", u.phoneMiddlePart, "directPhone", u.directPhone,
                "fkCountryId", u.fkCountryId, "fkPersonPrefixId", u.fkPersonPrefixId, "fkLanguageId", u.fkLanguageId,
                "avatarName", u.avatarName, "isDeactivated", false, "fkCompanyId", u.fkCompanyId, "fkChamberId", u.fkChamberId,
                "firebaseNotificationToken", d.firebaseTokens.get(u.id), "role", map("name", u.role),
                "userCompany", company == null ? null : map("pkCompanyId", company.pkCompanyId, "name", company.name));
    }

    /** Stores the multipart part "file" under its file name and answers that name. */
    private static Object upload(Call c) {
        String boundary = c.contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String s = new String(c.raw, StandardCharsets.ISO_8859_1);
        int at = s.indexOf("name=\"file\"");
        Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(s);
        if (at < 0 || !m.find(at)) throw new Fail(400, "No file part");
        int start = s.indexOf("\r\n\r\n", at) + 4, end = s.indexOf("\r\n--" + boundary, start);
        if (start < 4 || end < 0) throw new Fail(400, "Broken multipart body");
        String name = new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8).replaceAll(".*[/\\\\]", "");
        c.data.files.put(name, s.substring(start, end).getBytes(StandardCharsets.ISO_8859_1));
        c.data.uploads.add(name);
        return name;
    }
}
