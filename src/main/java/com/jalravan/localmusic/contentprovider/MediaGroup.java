package com.jalravan.localmusic.contentprovider;

import java.util.List;

/**
 * This class represents a <group>.
 */
public class MediaGroup extends
		AbsSearchCategory<AbsSearchRequest> {

	private static final long serialVersionUID = -3208188190927558253L;
	private static final String TAG = "MediaGroup";

	private final String field;
	private final String value;
	private final String title;
	private final int count;
	private IContentAction contentAction;

	/**
	 * title is also stored here because getTitle returns this copy.
	 */
	public MediaGroup(final String groupField, final String groupValue,
						final String title, final int count, final AbsSearchRequest req) {
		super(null, null, title, null, req);
		this.field = groupField;
		this.value = groupValue;
		this.title = title;
		this.count = count;
	}

	public void setSubGroups(List<ContentListItem> subgroups) {
		this.categories = subgroups;
	}

	public void setContentAction(IContentAction contentAction) {
		this.contentAction = contentAction;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/*
	 * Copy the original search criteria and replace or append the new criteria
	 * to the copy.
	 * 
	 * @ param q The search criteria to be used for building the new one.
	 * 
	 * @ return new search criteria
	 */
	private String buildGroupContentQ(String q) {

		// A null q returns null and leaves mRequest untouched.
		if (q == null) {
			return null;
		}

		StringBuffer fullQ = null;
		// Replace case. For example, field artist, value A and q (artist="B") give (artist="A").
		final String fullQSegment = field + "=\"";
		final int startIdx = q.indexOf(fullQSegment);

		if (startIdx != -1) { // replace
			final int endIdx = q.indexOf("\")", startIdx + fullQSegment.length());
			final int lengthToRemove = endIdx - startIdx
					- fullQSegment.length();
			fullQ = new StringBuffer(q);
			fullQ.replace(startIdx + fullQSegment.length(), startIdx
					+ fullQSegment.length() + lengthToRemove, escapeDoubleQuotes(value));
		} else if (q.contains("{q}")) { // For adding group search criteria to
										// existing criteria.
			int firstSpaceIdx = q.indexOf(' ');
			if (firstSpaceIdx != -1) {
				String firstHalf = q.substring(0, firstSpaceIdx);
				String secondHalf = field + "=\""
						+ escapeDoubleQuotes(value) + "\"";

				fullQ = new StringBuffer("(" + firstHalf + ") " + "(" + secondHalf + ")");
			}
		} else {
			// For example, q type="audio" becomes (type="audio") (artist="A").
			fullQ = new StringBuffer("(" + q + ")"); // add prev search criteria
														// first, then embellish
														// with group.
			fullQ.append(" (" + field + "=\"" + escapeDoubleQuotes(value) + "\")");
		}

		if (fullQ != null) {
			mRequest.setQ(fullQ.toString());
			return fullQ.toString();
		} else {
			return null;
		}

	}

	// Escape double quotes in value string
	private String escapeDoubleQuotes(String value) {
		// Backslashes are doubled first so that the backslashes added before quotes are not
		// doubled again. For example, a"b\ becomes a\"b\\.
		String newValue = value.replaceAll("\\\\", "\\\\\\\\");
		newValue = newValue.replaceAll("\"", "\\\\\"");

		return newValue;
	}

	/**
	 * Only virtualPath groups keep a groupBy; every other field clears it to null.
	 */
	public void buildCategory(MediaGroup parentGroup, String sortBy, String parentQ) {
		String groupByField = null;

		if (field != null && field.equals("virtualPath")) {
			groupByField = "virtualPath";
		}

		mRequest.setGroupBy(groupByField);
		mRequest.setSortBy(sortBy);
		buildGroupContentQ(parentQ);
	}

}
