/*
 * In-memory CookieStore keyed by exact URI, holding one copy-on-write list per URI in a concurrent
 * map. add keeps at most one cookie per name for each URI by dropping same-named entries first.
 * get hands out the live list, so callers such as HttpChannel can iterate it while removing stale
 * cookies.
 */
package app.remoting.cookie;

import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class CookieJar implements CookieStore {

    private Map<URI, CopyOnWriteArrayList<HttpCookie>> cookies = new ConcurrentHashMap<URI, CopyOnWriteArrayList<HttpCookie>>();

    public void addCookies(URI uri, List<HttpCookie> cookies) {
        for (HttpCookie cookie : cookies)
            add(uri, cookie);

    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        CopyOnWriteArrayList<HttpCookie> uriCookies = cookies.get(uri);
        if (uriCookies == null) {
            uriCookies = new CopyOnWriteArrayList<HttpCookie>();
            cookies.put(uri, uriCookies);
        }
        // Iteration runs over a snapshot, so removing from the list inside the loop does not
        // disturb it; a second cookie named "sid" replaces the first.
        for (HttpCookie c : uriCookies)
            if (c.getName().equals(cookie.getName()))
                uriCookies.remove(c);
        uriCookies.add(cookie);
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        CopyOnWriteArrayList<HttpCookie> uriCookies = cookies.get(uri);
        // An unknown URI gets an empty list stored for it, so getURIs later reports that URI too.
        if (uriCookies == null) {
            uriCookies = new CopyOnWriteArrayList<HttpCookie>();
            cookies.put(uri, uriCookies);
        }
        return uriCookies;
    }

    @Override
    public List<HttpCookie> getCookies() {

        // Returns a new flat list, so changing it does not change the store.
        Collection<CopyOnWriteArrayList<HttpCookie>> listOfLists = cookies.values();
        List<HttpCookie> resultList = new ArrayList<HttpCookie>();

        for (CopyOnWriteArrayList<HttpCookie> list : listOfLists)
            resultList.addAll(list);

        return resultList;
    }

    @Override
    public List<URI> getURIs() {
        Set<URI> keys = cookies.keySet();
        return new ArrayList<URI>(keys);
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        CopyOnWriteArrayList<HttpCookie> uriCookies = cookies.get(uri);
        if (uriCookies == null)
            return false;
        return uriCookies.remove(cookie);
    }

    @Override
    public boolean removeAll() {
        cookies.clear();
        return true;
    }

}
