/*
 * Base for wrappers around a value of type T that also carry a JSON link list with lookup by name.
 */
package com.taldavo.android.member.entities;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbsEntityWrapper<T> {

	@com.google.gson.annotations.Expose
	private List<RestLink>			links;
	private Map<String, RestLink>	linksMap;

	protected Map<String, RestLink> convertLinks(final List<RestLink> lList) {
		Map<String, RestLink> newMap = new HashMap<String, RestLink>();
		if (lList == null) {
			return newMap;
		}

		for (RestLink lRestLink : lList) {
			// When two links share a name, the later one replaces the earlier in the map.
			newMap.put(lRestLink.getName(), lRestLink);
		}

		return newMap;
	}

	public RestLink getLink(String linkName) {
		if (linksMap == null) {
			linksMap = convertLinks(links);
		}
		return linksMap.get(linkName);
	}

	public List<RestLink> getLinks() {
		return links;
	}

	public Map<String, RestLink> getLinksMap() {
		// Shares the lazily built cache with getLink, so whichever of the two runs first builds
		// it.
		if (linksMap == null) {
			linksMap = convertLinks(links);
		}
		return linksMap;
	}

	public abstract T getWrapped();

}
