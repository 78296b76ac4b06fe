/*
 * Requests console pages over GET and checks their status, redirects and page text. It uses both
 * contexts that TestServer starts: / with a guest user in effect, and /noguest with its override
 * descriptor.
 */
package com.obbenor.sma;

import static com.obbenor.sma.TestServer.get;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Start-up, sign-in and the console's pages. */
class ConsoleTest {

    @Test
    void firstRequestIsServedAsTheGuestUser() {
        HttpResponse<String> page = get("/sma/container/home.do");
        assertEquals(200, page.statusCode());
        // With a guest user, the home page is served without signing in and shows the user admin.
        assertTrue(page.body().contains("User: admin"), page.body());
    }

    @Test
    void withoutGuestTheBrowserIsSentToTheLoginPage() {
        HttpResponse<String> answer = get("/noguest/sma/container/home.do");
        // Without a guest user, the same page redirects with 302 to the login JSP of the same
        // context.
        assertEquals(302, answer.statusCode());
        assertTrue(answer.headers().firstValue("Location").orElse("").endsWith("/noguest/sma/console/login.jsp"));
        assertTrue(get("/noguest/sma/console/login.jsp").body().contains("SMA login"));
    }

    @Test
    void loginActionShowsTheLoginPage() {
        assertTrue(get("/sma/login.do").body().contains("SMA login"));
    }

    @Test
    void containerRoutesByNamespaceAndAction() {
        String home = get("/sma/container/home.do").body();
        // The page reports the path between container and the action as its namespace: /sma for
        // home, and /sma/colony for colony/list.
        assertTrue(home.contains("<span id=\"smaNS\">/sma</span>") && home.contains("<span id=\"action\">home</span>"), home);
        String list = get("/sma/container/colony/list.do").body();
        assertTrue(list.contains("<span id=\"smaNS\">/sma/colony</span>") && list.contains("<span id=\"action\">list</span>"), list);
    }

    @Test
    void nameActionShowsItsOwnPage() {
        HttpResponse<String> page = get("/sma/name.do");
        assertEquals(200, page.statusCode());
        // Checks that the page itself is rendered rather than the action object's default toString
        // text.
        assertTrue(page.body().contains("SMA console") && !page.body().contains("NameAction@"), page.body());
    }
}
