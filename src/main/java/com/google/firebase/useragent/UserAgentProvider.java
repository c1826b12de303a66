/*
 * Builds a user agent string of name/version pairs. Registered library versions are joined once at
 * construction, and each getUserAgent call appends the heartbeat versions when there are any.
 */
package com.google.firebase.useragent;

import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;

import java.util.Iterator;
import java.util.Set;

public class UserAgentProvider implements UserAgentSource {
	private final String userAgent;
	private final HeartBeatInfo heartBeatInfo;

	UserAgentProvider(Set<LibraryVersion> versions, HeartBeatInfo heartBeatInfo) {
		this.userAgent = buildUserAgent(versions);
		this.heartBeatInfo = heartBeatInfo;
	}

	public static Component<UserAgentSource> createComponent() {
		Component.Builder<UserAgentSource> builder = Component.builder(UserAgentSource.class);
		builder.add(Dependency.setOf(LibraryVersion.class));
		builder.factory(UserAgentFactory.getInstance());
		return builder.build();
	}

	@Override
	public String getUserAgent() {
		if (heartBeatInfo.getVersions().isEmpty()) {
			return userAgent;
		}
		// Registered {a/1, b/2} and heartbeat {c/3} give "a/1 b/2 c/3".
		return userAgent + " " + buildUserAgent(heartBeatInfo.getVersions());
	}

	/**
	 * Pairs are joined by single spaces in set iteration order, with no trailing space; an empty
	 * set gives an empty string.
	 */
	private static String buildUserAgent(Set<LibraryVersion> versions) {
		final StringBuilder userAgent = new StringBuilder();
		Iterator<LibraryVersion> it = versions.iterator();
		while (it.hasNext()) {
			LibraryVersion libraryVersion = it.next();
			userAgent.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
			if (it.hasNext()) {
				userAgent.append(' ');
			}
		}
		return userAgent.toString();
	}
}
