/*
 * Builds a Category menu tree from categories XML as a SAX content handler. Each orbCategory
 * element creates a plain Category, a SearchCategory or a LocalSearchCategory, chosen by its type
 * attribute, and pushes it onto a stack; when the element closes, it is popped and added as a
 * child of the new top. Text of property elements (q, sortBy, count and others) is collected by
 * characters() into a buffer, and endElement writes it into the current category's request, which
 * is created the first time a property has text. For local categories, q becomes a MediaStore
 * content URI and sortBy becomes a MediaStore column.
 */
package com.jalravan.localmusic.contentprovider;

import android.provider.MediaStore;
import android.text.TextUtils;

import com.jalravan.util.CustomAppLog;

import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CategoriesHandler extends StatusCodeParserDelegate {
    
    private static final String TAG = "CategoriesHandler";
    // stack to keep track of the current Category tree
    private final Vector<Category> currentCategoriesStack = new Vector<Category>();

    // the content of the current parsed property
    private StringBuffer contentOfCurrentProperty;

    // the end result of the operation
    private Category result;

    /**
     * called from the {@link SAXParser} at the beginning of the element
     * notification event
     */
    
    @Override
    public void startElement(final String namespaceURI, final String localName, String qName,
            final Attributes attributesList) throws SAXException {
        super.startElement(namespaceURI, localName, qName, attributesList);
        // SAX can leave qName empty, depending on parser features, so the local name is used in
        // that case.
        if (qName == null || qName.length() <= 0) {
            qName = localName;
        }
        if (qName.equals("orbCategory")) {
            final String title = attributesList.getValue("title");
            final String type = attributesList.getValue("type");
            final String imageNameInResources = attributesList.getValue("image");
            final String key = attributesList.getValue("id");
            // parseBoolean gives true only for "true" in any letter case, so a missing attribute
            // means false.
            final boolean isAvailableForNoPC = Boolean.parseBoolean(attributesList.getValue("availableForNoPC"));

            Category currentParentCategory = null;
            if (currentCategoriesStack.size() > 0) {
                currentParentCategory = currentCategoriesStack.lastElement();
            }
            // The id attribute is preferred and the title is used only when id is missing or
            // empty; for example a root category gets "/", a child with id "music" gets "/music",
            // and its child "rock" gets "/music/rock".
            final String uniqueId = buildCategoryIdForName((key != null && key.length() > 0 ? key : title), currentParentCategory);
            Category category = null;
            if (type != null) {
                if (type.equals("search")) {
                    category = new SearchCategory(uniqueId, currentParentCategory, title, imageNameInResources);
                } else if (type.equals("searchlocal")) {
                    category = new LocalSearchCategory(uniqueId, currentParentCategory, title, imageNameInResources);
                } else {
                    // An unknown type is logged and the category falls back to a plain Category
                    // below, as does a missing type.
                    CustomAppLog.Log("e", TAG, "Unexpected category type: " + type);
                }
            }
            if (category == null) {
                category = new Category(uniqueId, title, imageNameInResources);
            }
            category.setIsAvailableForNoPC(isAvailableForNoPC);
            if (currentCategoriesStack.size() == 0) {
                // A category opened while the stack is empty is top-level and becomes the result,
                // so a later top-level sibling would replace it.
                result = category;
            }
            currentCategoriesStack.add(category);
        } else if ((qName.equals("q") || qName.equals("sortBy") || qName.equals("groupBy") || qName.equals("start")
                || qName.equals("count") || qName.equals("view") || qName.equals("fields"))
                && currentCategoriesStack.lastElement() instanceof SearchCategory) {
            // Property elements must appear inside an orbCategory, because the checks above call
            // lastElement(), which throws NoSuchElementException on an empty stack; a fresh buffer
            // starts collecting this element's text.
            contentOfCurrentProperty = new StringBuffer();
        } else if ((qName.equals("q") || qName.equals("sortBy") || qName.equals("groupBy")
                        || qName.equals("start") || qName.equals("count") || qName.equals("view"))
                && currentCategoriesStack.lastElement() instanceof LocalSearchCategory) {
            // Local search categories accept the same properties except fields, so a fields
            // element under one is not recorded.
            contentOfCurrentProperty = new StringBuffer();
        } else {
            // we're not after any of those
            contentOfCurrentProperty = null;
        }
    }

    /**
     * Called from the {@link SAXParser} at the end of the element notification event
     */
    @Override
    public void endElement(final String namespaceURI, final String localName, String qName) throws SAXException {
        super.endElement(namespaceURI, localName, qName);
        if (qName == null || qName.length() <= 0) {
            qName = localName;
        }
        // A closing tag outside any category changes nothing except clearing the buffer at the
        // end.
        if (currentCategoriesStack.size() > 0) {
            final Category currentCategory = currentCategoriesStack.lastElement();
            if (qName.equals("orbCategory")) {
                currentCategoriesStack.remove(currentCategoriesStack.size() - 1);
                if (currentCategoriesStack.size() > 0) {
                    // Children are attached when they close, so they appear in document order; the
                    // root has no parent and is reachable only through result.
                    currentCategoriesStack.lastElement().addToSubCategories(currentCategory);
                }
            } else if (currentCategory instanceof SearchCategory && contentOfCurrentProperty != null
                    && contentOfCurrentProperty.length() > 0) {
                // Properties with no text never reach this branch, so an empty element leaves the
                // request unchanged.
                final SearchCategory c = (SearchCategory) currentCategory;
                if (c.getRequest() == null) {
                    // The request is created only when the first non-empty property arrives, so a
                    // search category with no properties keeps whatever request it had from
                    // construction.
                    c.setRequest(new MediaSearchRequest());
                }
                final MediaSearchRequest request = c.getRequest();
                if (qName.equals("q")) {
                    request.setQ(contentOfCurrentProperty.toString());
                } else if (qName.equals("fields")) {
                    request.setFields(contentOfCurrentProperty.toString());
                } else if (qName.equals("sortBy")) {
                    request.setSortBy(contentOfCurrentProperty.toString());
                } else if (qName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (qName.equals("start")) {
                    // Non-numeric text makes Integer.parseInt throw NumberFormatException, which
                    // is not a SAXException and escapes the parse as is.
                    request.setStart(Integer.parseInt(contentOfCurrentProperty.toString()));
                } else if (qName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty.toString()));
                } else if (qName.equals("view") && c.getView() == null) {
                    // only the first view value is kept
                    c.setView(contentOfCurrentProperty.toString());
                }
                c.setRequest(request);
            } else if (currentCategory instanceof LocalSearchCategory && contentOfCurrentProperty != null
                    && contentOfCurrentProperty.length() > 0) {
                final LocalSearchCategory c = (LocalSearchCategory) currentCategory;
                if (c.getRequest() == null) {
                    c.setRequest(new LocalMediaSearchRequest());
                }
                final LocalMediaSearchRequest request = c.getRequest();
                if (qName.equals("q")) {
                    // The q text is a media type keyword turned into a content URI, e.g.
                    // "audio.artist" becomes the MediaStore artists URI.
                    request.setQ(setQFronXmlParse(contentOfCurrentProperty.toString()));
                } else if (qName.equals("sortBy")) {
                    // sortBy text is mapped to a MediaStore column, e.g. "artist" becomes
                    // Artists.ARTIST_KEY; an unknown name throws SAXException and stops the parse.
                    request.setSortBy(convertColumnName(contentOfCurrentProperty.toString()));
                } else if (qName.equals("groupBy")) {
                    request.setGroupBy(contentOfCurrentProperty.toString());
                } else if (qName.equals("start")) {
                    request.setStart(Integer.parseInt(contentOfCurrentProperty.toString()));
                } else if (qName.equals("count")) {
                    request.setCount(Integer.parseInt(contentOfCurrentProperty.toString()));
                } else if (qName.equals("view") && c.getView() == null) {
                    // only the first view value is kept
                    c.setView(contentOfCurrentProperty.toString());
                }
                c.setRequest(request);
            }
        }

        // Clearing after every closing tag keeps text that follows, such as whitespace between
        // elements, out of a finished property.
        contentOfCurrentProperty = null;
    }

    /**
     * called from the {@link SAXParser} at some notification events
     */
    @Override
    public void characters(final char[] ch, final int start, final int length) {
        if (contentOfCurrentProperty != null) {
            // A parser may deliver one element's text in several chunks, so the chunks are
            // appended rather than replacing each other.
            contentOfCurrentProperty.append(ch, start, length);
        }
    }

    /**
     * return the end result of the parsing
     * 
     * @return {@link Category} instance or null if something went wrong
     */
    public Category getResult() {
        // Null if the stream held no orbCategory element.
        return result;
    }

    /*
     * TOOLBOX
     */
    private String buildCategoryIdForName(final String categoryName, final Category parentCategory) {
        // Returns null when the name is empty; otherwise a root category gets "/" and any other is
        // built from its parent's id.
        String result = null;
        if (!"".equals(categoryName)) {
            if (parentCategory == null) {
                // root
                result = "/";
            } else {
                final String parentId = parentCategory.getUniqueId();
                result = buildCategoryIdForName(categoryName, parentId);
            }
        }
        return result;
    }

    private String buildCategoryIdForName(final String categoryName, final String parentCategoryId) {
        String result;
        // A parent with an empty id is treated like the root and gives "/" whatever the name.
        if ("".equals(parentCategoryId)) {
            // root
            result = "/";
        } else {
            result = parentCategoryId + "/";
            if (parentCategoryId.equals("/")) {
                // Without this reset a child of the root would get "//name"; with it the child of
                // "/" becomes "/name".
                result = "/";
            }
            // Slashes inside a name are doubled so they differ from separators: "AC/DC" under
            // "/music" gives "/music/AC//DC".
            result += categoryName.replaceAll("/", "//");
        }
        return result;
    }

    /**
     * Maps a media type keyword to a MediaStore external content URI string; audio types are
     * picked by their suffix, while any text starting with "video" or "photo" maps to the video or
     * images URI.
     */
    public String setQFronXmlParse(String mediaType) throws SAXException {
        String content = null;
        if (mediaType.startsWith("audio")) {
            // Checked first, so plain "audio" or any audio type ending in "audio" maps to the
            // general audio media URI.
            if (mediaType.endsWith("audio")) {
                CustomAppLog.Log("i", "CategoriesHandler", "Categories Handler Content Provider");
                content = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();
            } else if (mediaType.endsWith("artist")) {
                content = android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI.toString();
            } else if (mediaType.endsWith("album")) {
                content = android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI.toString();
            } else if (mediaType.endsWith("genre")) {
                content = android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI.toString();
            } else if (mediaType.endsWith("composer")) {
                // Composers have no separate MediaStore URI constant here, so "/composers" is
                // appended to the audio media URI.
                content = android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString() + "/composers";
            } else if (mediaType.endsWith("playlist")) {
                content = android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI.toString();
            } else {
                // Throwing SAXException stops the whole parse, so one unsupported audio suffix
                // loses the full menu.
                throw new SAXException("Media type not supported: " + mediaType);
            }
        } else if (mediaType.startsWith("video")) {
            content = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString();
        } else if (mediaType.startsWith("photo")) {
            content = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();
        } else {
            throw new SAXException("Media type not supported: " + mediaType);
        }
        return content;
    }

    /**
     * Turns a sort field name into a MediaStore column; empty text gives null, and any name other
     * than title, genre, artist, album or composer throws SAXException.
     */
    private String convertColumnName(String detailinfo) throws SAXException {
        if (TextUtils.isEmpty(detailinfo)) {
            return null;
        }
        // currently only handle query title, artist, album, composer, genre
        String content = null;
        if ("title".equals(detailinfo)) {
            content = MediaStore.Audio.Media.TITLE_KEY;
        } else if ("genre".equals(detailinfo)) {
            content = MediaStore.Audio.Genres.NAME;
        } else if ("artist".equals(detailinfo)) {
            content = MediaStore.Audio.Artists.ARTIST_KEY;
        } else if ("album".equals(detailinfo)) {
            content = MediaStore.Audio.Albums.ALBUM_KEY;
        } else if ("composer".equals(detailinfo)) {
            content = MediaStore.Audio.Media.COMPOSER;
        } else {
            throw new SAXException("No corresponding columns for: " + detailinfo);
        }
        return content;
    }

}
