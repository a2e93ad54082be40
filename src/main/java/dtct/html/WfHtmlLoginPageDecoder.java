/*
 * Turns a login page into a login request ready to send: a submit URL, a submit body, a masked
 * copy of each for logging, the HTTP method, cookies and a list of resolved ajax requests.
 * decodePage drives everything. When the static login data carries a full request template, it
 * only resolves templates. Otherwise it scans the HTML with a single shared cursor, position,
 * through getNextElement, findTag, readName and the skip helpers, finding the base, body and form
 * tags and collecting the form's inputs. buildSubmitBody must run before buildSubmitUrl, because
 * for GET forms the URL step appends the finished body as the query. resolveTemplate fills
 * templates from credentials, the page URL, the page HTML and ajax replies, and when a reply is
 * still missing, updateAjaxResult later stores it and runs decodePage again.
 */
package dtct.html;

import com.bratenor.lang.util.WfHashMapIterator;
import com.bratenor.logger.WfLog;
import com.bratenor.net.WfNetGlobals;
import com.bratenor.time.TimeGlobals;
import com.bratenor.util.lang.lang.WfStringUtils;
import com.bratenor.util.lang.lang.WfUnknownItf;
import com.bratenor.util.lang.xcpt.WfException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import common.util.web.text.codec.UrlCodec;
import login.data.AjaxRequest;
import login.data.HtmlElement;
import login.data.LoginData;
import login.data.LoginDataProvider;
import login.data.PageDataSource;
import login.data.RequestTemplate;
import login.data.ResolvedAjaxRequest;
import login.data.TemplateItem;
import login.data.TextTemplate;

/**
 * Decodes an HTML login page, finds its login form and builds the submit URL and body
 * from the form fields, the login data and the configured credentials.
 */
public class WfHtmlLoginPageDecoder {
    /**
     * Raw page text; every scanning method reads it through position and pageLength.
     */
    public String pageHtml;
    public String htmlPageUrl;
    public String contextId;
    /**
     * Unmasked body; buildSubmitBody and appendImageCoordinate append "name=value" pairs joined by
     * "&", and updateAjaxResult empties it before decoding again.
     */
    public StringBuilder submitBody = new StringBuilder();
    /**
     * Same pairs as submitBody, except that user name and password fields are replaced by "*****";
     * it is used for logging.
     */
    public StringBuilder maskedSubmitBody = new StringBuilder();
    /**
     * Length of pageHtml, or 0 when the constructor received null; scanning loops stop at this
     * bound.
     */
    public int pageLength;
    /**
     * Parse cursor shared by all scanning methods; each helper starts from it and leaves it after
     * what it consumed, so the order of calls decides what is found next.
     */
    public int position;
    public boolean decoded;
    public String submitUrl;
    public String maskedSubmitUrl; // submit URL with masked credentials
    public String submitQuery;
    public String maskedSubmitQuery; // submit body with masked credentials
    public boolean isPost;
    public String userName;
    public String password;
    public String authRealm;
    /**
     * Static, so the constructor of every new decoder overwrites the source seen by all instances.
     */
    public static PageDataSource pageDataSource;
    public ArrayList<HtmlElement> formInputs = new ArrayList<HtmlElement>();
    public HtmlElement formElement;
    public HtmlElement bodyElement;
    public HtmlElement baseElement;
    public String baseHref;
    public String spareText;
    /**
     * Static and shared by every instance; the methods here cast it to LoginData, so any other
     * implementation fails with a ClassCastException.
     */
    public static LoginDataProvider loginDataProvider;
    public boolean formDetected;
    /**
     * Index of the opening form tag and of its closing tag, or the page length when the closing
     * tag is missing; hasForm needs both above zero.
     */
    public int formStart;
    public int formEnd;
    /**
     * Switched to CUS_CREDS_USED when a non-empty user name or password goes into the body or into
     * a resolved template.
     */
    public THtmlLoginCredsUseStatus credsUseStatus = THtmlLoginCredsUseStatus.CUS_NO_CREDS;
    public THtmlLoginCredsUseStatus credsUseStatusCopy = THtmlLoginCredsUseStatus.CUS_NO_CREDS;
    public Map<String, HtmlElement> namedElements = new HashMap<String, HtmlElement>(); // all elements of the page that have names
    // ajax indexes whose content is still needed for the evaluation
    public Map<Integer, WfUnknownItf> pendingAjaxIndexes = new HashMap<Integer, WfUnknownItf>();
    public boolean expectPassword; // the next password input belongs to the login form
    public ArrayList<AjaxRequest> ajaxRequests;
    public ArrayList<String> ajaxContents = new ArrayList<String>();
    public ArrayList<String> redirectUrls;
    public ArrayList<String> cookies;
    /**
     * Static, so an id made by one template item is reused by later items, in this or any other
     * decoder instance, until a new one is generated.
     */
    public static String generatedId;
    public boolean bodyRedirects;
    public boolean loaded;
    public String selectedSubmitName;
    /**
     * Templates keyed by input name, plus the key "action" for the form action; getValueOverride
     * and buildSubmitUrl read them.
     */
    public Map<String, TextTemplate> inputOverrides;
    public int submitCount; // number of submit buttons
    public int imageCount; // number of image submit buttons
    public int buttonCount; // number of buttons in general
    public String submitName; // name of the first submit button
    public String imageName; // name of the first image button
    public String buttonName; // name of the first button
    public int requestTimeout;
    /**
     * Overwritten by every resolveTemplate call, so callers must read it right after the call
     * whose masked text they want.
     */
    public String lastResolved; // last resolved template with masked credentials
    /**
     * Masked URL and body of the ajax request being built; decodeAjaxRequests refreshes both for
     * each template.
     */
    public String resolvedUrl;
    public String resolvedQuery;

    /**
     * Passed as the postfix to extractBetween, which returns all text after the prefix when the
     * postfix is not found, so this yields the remainder of the string.
     */
    private static final String WefiEndOfLine = "WeFi End Of Line #$%^";

    /**
     * Stores the page and the credentials. The log shows only whether user name and password are
     * set, printing "***" for them, while the realm is printed as it is. A null page gives
     * pageLength 0.
     */
    public WfHtmlLoginPageDecoder(String iContextId, String iPageContent, String iHtmlPageUrl, PageDataSource iPageDataSrc,
                                    String iUserName, String iPassword, String iAuthRealm) {
        contextId = iContextId;
        pageHtml = iPageContent;
        pageLength = iPageContent == null ? 0 : iPageContent.length();
        htmlPageUrl = iHtmlPageUrl;
        pageDataSource = iPageDataSrc;
        WfLog.Debug("SvcDtct", "Login form credentials: " +
                "user: "+ (iUserName == null || iUserName.length() == 0 ? "null" : "***") +
                ", password: "+ (iPassword == null || iPassword.length() == 0 ? "null" : "***") +
                ", realm: "+ (iAuthRealm == null || iAuthRealm.length() == 0 ? "null" : iAuthRealm));
        userName = iUserName;
        password = iPassword;
        authRealm = iAuthRealm;
    }

    /**
     * Returns whether a login request could be built. With a provisioned request template it
     * resolves URL, body, cookies, method, timeout and ajax requests and returns true without
     * reading the HTML. Otherwise it first resolves redirect URL, cookies and ajax requests from
     * the login data when present, then parses base, body and form. It returns true only when the
     * form was decoded and both submit strings were built; a WfException during form decoding is
     * logged and yields false.
     */
    public boolean decodePage () {
        // skip HTML decoding when the page data are provided by the server
        boolean useLoginData = false;
        // A provisioned request template makes the HTML unnecessary; the cast requires the
        // provider to be a LoginData.
        if (loginDataProvider != null && ((LoginData) loginDataProvider).getProdProvision() != null) {
            useLoginData = true;
            RequestTemplate provision = ((LoginData) loginDataProvider).getProdProvision();

            // Each resolveTemplate call overwrites lastResolved, so every masked copy is read
            // right after its own call.
            this.submitUrl = this.resolveTemplate(provision.submitUrlTemplate);
            this.maskedSubmitUrl = this.lastResolved;
            this.submitQuery = this.resolveTemplate(provision.submitBodyTemplate);
            this.maskedSubmitQuery = this.lastResolved;
            this.cookies = this.resolveValues(provision.cookiesTemplate);
            this.isPost = provision.method == THttpRequestMethod.HRM_POST;
            this.requestTimeout = provision.timeout;
            this.decodeAjaxRequests(((LoginData) loginDataProvider).ajaxRequestsTemplate);
        }

        if (useLoginData) {
            WfLog.Debug("SvcDtct", "Using login data, skipping HTML decoding");
            decoded = true;
        } else {
            WfLog.Debug("SvcDtct", "Decoding HTML form...");
            boolean formDecoded = false;

            // Login data without a provisioned request can still supply a redirect URL, cookies
            // and ajax templates; a non-empty redirect later makes buildSubmitUrl clear all submit
            // strings.
            if (loginDataProvider != null) {
                // get redirect list from login data
                String redirectUrlTemplate = this.resolveTemplate(((LoginData) loginDataProvider).redirectUrlTemplate);
                if (redirectUrlTemplate != null && redirectUrlTemplate.length() > 0) {
                    ArrayList<String> redirList = new ArrayList<String>();
                    redirList.add(redirectUrlTemplate);
                    this.redirectUrls = redirList;
                }

                // getting cookies from login data
                this.cookies = this.resolveValues(((LoginData) loginDataProvider).cookiesTemplate);

                // getting ajax destinations from login data
                this.decodeAjaxRequests(((LoginData) loginDataProvider).ajaxRequestsTemplate);
            }

            decoded = true;
            // The do-while(false) blocks let break leave early when a tag is missing or fails to
            // parse, without failing the whole decode.
            do {
                int index = this.findTag(this.position, "base", TAG_POS.TP_OPEN, TAG_ATTR.TA_HAS_ATTRIBUTES);
                if (index == -1) {
                    break;
                }

                // Only a base tag with attributes is found, matched as "<base "
                // case-insensitively; the search starts at the cursor, which is 0 on the first
                // run.
                this.position = index;
                try {
                    this.baseElement = this.getNextElement(ELEMENT_CONTENT.ET_IGNORE);
                    this.baseHref = this.baseElement == null ? WfStringUtils.NullString() : this.baseElement.getAttribute("href");
                } catch (WfException e) {
                    break;
                }
            } while (false);
            // The body search starts where the base tag was read, or at the cursor if there was
            // none; after a hit the cursor sits past the body's open tag, so the form search below
            // only sees later text.
            do {
                int index = this.findTag(this.position, "body", TAG_POS.TP_OPEN, TAG_ATTR.TA_HAS_ATTRIBUTES);
                if (index == -1) {
                    break;
                }

                this.position = index;
                try {
                    this.bodyElement = this.getNextElement(ELEMENT_CONTENT.ET_IGNORE);
                    this.bodyRedirects = this.hasRedirectOnLoad();
                } catch (WfException e) {
                    break;
                }
            } while (false);
            // On a second decode started by updateAjaxResult, the form bounds from the first pass
            // are kept, because hasForm is already true.
            if (!this.hasForm()) {
                this.formStart = this.findTag(this.position, "form", TAG_POS.TP_OPEN, TAG_ATTR.TA_HAS_ATTRIBUTES); // form with attributes
                if (this.formStart == -1) {
                    this.formStart = this.findTag(this.position, "form", TAG_POS.TP_OPEN, TAG_ATTR.TA_NO_ATTRIBUTES); // form without attributes
                }
                this.formEnd = this.findTag(this.formStart, "form", TAG_POS.TP_CLOSE, TAG_ATTR.TA_NO_ATTRIBUTES);
                // A form whose closing tag is missing runs to the end of the page; for example, an
                // open tag at 120 and no "</form>" give formEnd equal to pageHtml.length().
                if (this.formStart >= 0 && this.formEnd == -1) {
                    this.formEnd = this.pageHtml.length();
                }
                // expectPassword lets decodeForm treat the first password input after this point
                // as the login form's own password field.
                if (this.hasForm()) {
                    this.expectPassword = true;
                }
            }
            WfLog.Debug("SvcDtct", "FormInPage: " + (this.hasForm() ? "true" : "false") + ", start=" + this.formStart + ", end=" + this.formEnd);
            if (this.hasForm()) {
                try {
                    this.decodeForm();

                    // find the selected button
                    if (loginDataProvider != null)
                        this.selectedSubmitName = ((LoginData) loginDataProvider).name;
                    // The login data may name the button. Otherwise the first explicit submit
                    // input wins, then the first image input, then the first plain button.
                    // Example: submitCount 0, imageCount 2 and buttonCount 1 select the name of
                    // the first image input.
                    if (this.selectedSubmitName == null || this.selectedSubmitName.length() == 0) {
                        // we follow the order of importance: The buttons with explicit type submit have the highest importance, then follow the image buttons, and finally the plain buttons.
                        this.selectedSubmitName = this.submitCount >= 1 ? this.submitName : this.imageCount >= 1 ? this.imageName : this.buttonCount >= 1 ? this.buttonName : WfStringUtils.NullString();
                    }

                    // apply the values set by the onclick handler of the selected button
                    this.applyOnClickValues();

                    // Onclick values are applied first because they change attributes the body
                    // reads. The body is built before the URL because buildSubmitUrl appends
                    // submitQuery to the URL for GET forms.
                    this.buildSubmitBody();
                    this.buildSubmitUrl();
                    formDecoded = true;
                } catch (WfException e) {
                    WfLog.Debug("SvcDtct", "DecodeFormAndBuildSubmitStrings: Exception: " + e.getMessage());
                }
            }

            decoded = formDecoded;
        }
        return decoded;
    }

    /**
     * Reads the form element at formStart, then reads elements until the cursor passes formEnd.
     * Input and select elements are collected in document order in formInputs, and submit, image
     * and button inputs are counted. Parse errors from getNextElement reach decodePage as
     * WfException.
     */
    public final void decodeForm() throws WfException {
        position = this.formStart;
        this.formElement = this.getNextElement(ELEMENT_CONTENT.ET_IGNORE);

        // dump form attributes
        StringBuilder sb= new StringBuilder("Form: ");
        do {
            if (this.formElement == null) {
                sb.append("null");
                break;
            }
            String attrValue;
            attrValue = this.formElement.getAttribute("name");
            if (attrValue != null)
                sb.append("name=").append(attrValue);
            attrValue = this.formElement.getAttribute("action");
            if (attrValue != null)
                sb.append(", action=").append(attrValue);
            attrValue = this.formElement.getAttribute("method");
            if (attrValue != null)
                sb.append(", method=").append(attrValue);
        } while (false);
        WfLog.Debug("SvcDtct", sb.toString());
        // A null element means the page ended; the cursor is then at pageLength, which is at or
        // past formEnd, so the loop stops.
        while (this.position < this.formEnd)
        {
            HtmlElement element = this.getNextElement(ELEMENT_CONTENT.ET_IGNORE);
            // Only input and select elements are kept; button tags, all other tags and the null
            // returned at the page end are stepped over.
            boolean isInputOrSelect = element != null && (element.name.equalsIgnoreCase("input") || element.name.equalsIgnoreCase("select"));
            if (isInputOrSelect) {
                // dump element attributes
                sb = new StringBuilder(element.name).append(" element: ");
                int n = 0;
                WfHashMapIterator attrIterator = new WfHashMapIterator(element.attributes);
                while (attrIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) attrIterator.next();
                    if (n++ > 0)
                        sb.append(",");
                    sb.append((String) entry.getKey()).append("=").append((String) entry.getValue());
                }
                if (element.content != null && element.content.length() > 0) {
                    if (n++ > 0)
                        sb.append(", ");
                    sb.append("content: \"").append(element.content).append("\"");
                }
                WfLog.Debug("SvcDtct", sb.toString());

                // putting form inputs in array
                this.formInputs.add(element);
                // The type decides whether the input clears expectPassword or counts as a submit,
                // image or button input.
                String inputType = getInputType(element);

                // Only the first password input after the form start clears expectPassword; later
                // ones fall through to the type checks, and none of those match them.
                if (this.expectPassword && isTypeEqual(inputType, "password")) {
                    this.expectPassword = false;
                } else if (isTypeEqual(inputType, "submit")) {
                    // determine the first submit, image and button
                    ++this.submitCount;
                    // Only the first input of each kind gives its name; later ones only raise the
                    // count used to pick the default button.
                    if (this.submitCount == 1)
                        this.submitName = element.getAttribute("name");
                } else if (isTypeEqual(inputType, "image")) {
                    ++this.imageCount;
                    if (this.imageCount == 1)
                        this.imageName = element.getAttribute("name");
                } else if (isTypeEqual(inputType, "button")) {
                    ++this.buttonCount;
                    if (this.buttonCount == 1)
                        this.buttonName = element.getAttribute("name");
                }
            }
        }
    }

    /**
     * Applies simple onclick assignments of the selected button. Each ";"-separated statement of
     * the form document.forms[0].field.attr='v' or document.<formName>.field.attr="v" sets attr on
     * the named element. Example: "document.forms[0].act.value='go'" gives index_dot1 18,
     * elementName "act", attrName "value" and value "go", so the element named "act" gets value
     * "go". Statements ending in ".submit()", with other prefixes or without "=" are ignored.
     */
    public final void applyOnClickValues() {
        // find the selected button with name
        if (this.selectedSubmitName == null)
            return;
        // namedElements holds every parsed element with a name attribute, keyed by that value;
        // when names repeat, the element parsed last is returned.
        HtmlElement buttonElement = namedElements.get(this.selectedSubmitName);
        if (buttonElement == null)
            return;

        // get its onclick
        String onClickValue = buttonElement.getAttribute("onclick");
        if (onClickValue == null)
            return;// found no onclick so nothing to do here

        // split the click string on ;
        onClickValue = WfStringUtils.RemoveSpacesAndControls(onClickValue);
        ArrayList<String> parts = WfStringUtils.Split(onClickValue, ";");

        for (int i = 0, n_parts = parts.size(); i < n_parts; ++i) {
            String expr = parts.get(i);

            // the function does nothing if the expression ends with .submit()
            if ( expr.endsWith( ".submit()" ) )
                continue;

            // determine index of expression after "document.xxx."
            // this must have one of the formats
            // 1) document.forms[0].xxx.yyy
            // 2) document.fff.xxx.yyy
            int forms0Len = "document.forms[0].".length();
            // 18 is the length of "document.forms[0].", the index where the field name starts.
            int index_dot1 = expr.startsWith("document.forms[0].") ? forms0Len : -1;
            // Otherwise the prefix must be "document." plus the form's name attribute; the while
            // loop only serves as a block that break can leave.
            if (index_dot1 == -1) {
                // determine name of document.name
                String name = this.formElement.getAttribute("name");
                while (name != null) {
                    // build string "document.name."
                    String docname = "document." + name + ".";

                    // check if expression begins with "document.name."
                    if (! expr.startsWith(docname))
                        break;

                    // set dot after docname
                    index_dot1 = docname.length();
                    break;
                }

                // check if we have found expression
                if (index_dot1 == -1)
                    continue;
            }

            // determine the index of next dot character
            int index_dot2 = expr.indexOf(".", index_dot1);
            // index_dot2 points one past the dot that ends the field name, so
            // substring(index_dot1, index_dot2 - 1) leaves out the dot.
            if (index_dot2 != -1)
                ++index_dot2;

            // check if we have found next dot
            if (index_dot2 == -1)
                continue;

            // determine index of assignment operator
            int index_equal = expr.indexOf( "=", index_dot2 );
            if (index_equal == -1 )
                continue;

            // get name of input element to be set
            String elementName = expr.substring(index_dot1, index_dot2 - 1);

            // get name of input element attribute to be set
            String attrName = expr.substring(index_dot2, index_equal);

            // determine string value of attribute
            String attrValue = WfStringUtils.NullString();
            // Only a value in single or double quotes is taken, ending at the next quote of the
            // same kind; any other right side, or a missing closing quote, sets the attribute to
            // WfStringUtils.NullString().
            char charAfterEqual = expr.charAt(index_equal + 1);
            if (charAfterEqual == '\"' || charAfterEqual == '\'') {
                int index = index_equal + 2;
                int index_quote = expr.indexOf(charAfterEqual, index);
                if (index_quote != -1) {
                    attrValue = expr.substring(index, index_quote);
                } else
                    attrValue = WfStringUtils.NullString();
            }

            // set the attribute value to string value of attribute
            HtmlElement inputElement = this.namedElements.get(elementName);
            // Assignments to unknown field names are skipped silently.
            if (inputElement != null)
                inputElement.setAttribute(attrName, attrValue);
        }
    }

    /**
     * For POST, submitUrl is the resolved action and submitQuery stays the body. For GET, the body
     * moves into the URL and both query strings are emptied. Example: action "login.php" and body
     * "u=a&p=b" give "login.php?u=a&p=b", and action "a?x=1" gives "a?x=1&u=a&p=b".
     */
    public final void buildSubmitUrl() {
        // no submit strings when redirect URLs are present
        if (this.redirectUrls != null && this.redirectUrls.size() > 0) {
            // With any redirect URL, all submit strings are cleared and the method set to GET,
            // whatever the form contained.
            this.submitUrl = "";
            this.maskedSubmitUrl = "";
            this.submitQuery = "";
            this.maskedSubmitQuery = "";
            this.isPost = false;
        } else {
            // the action is taken from the overrides or else from the form element
            String action = WfStringUtils.NullString();
            // resolveTemplate never returns null, so a present "action" override wins even when it
            // resolves to empty text, and the form's action is then not read.
            if (this.inputOverrides != null) {
                TextTemplate actionOverride = this.inputOverrides.get("action");
                if (actionOverride != null)
                    action = this.resolveTemplate(actionOverride);
            }
            if (action == null) {
                action =  this.formElement.getAttribute("action");
                if (action == null)
                    action = "";
            }
            this.submitUrl = action;
            this.maskedSubmitUrl = this.submitUrl;

            // determine whether the query is built by POST or GET
            String formMethod = this.formElement.getAttribute("method");
            // A method attribute other than "post", compared case-insensitively, and a missing
            // method attribute are both handled as GET.
            if (formMethod != null && formMethod.equalsIgnoreCase("post"))
                this.isPost = true;
            else { // assume get due to missing method attribute
                // The query is joined with "&" when the action already holds "?" after its first
                // character, and with "?" otherwise.
                String queryDelim = this.submitUrl.indexOf("?") > 0 ? "&" : "?";
                StringBuilder url = new StringBuilder(this.submitUrl).append(queryDelim).append(this.submitQuery);
                StringBuilder maskedUrl = new StringBuilder(this.submitUrl).append(queryDelim).append(this.maskedSubmitQuery);
                this.submitUrl = url.toString();
                this.maskedSubmitUrl = maskedUrl.toString();
                this.submitQuery = "";
                this.maskedSubmitQuery = "";
            }
        }
        WfLog.Debug("SvcDtct", "Submit URL:" + this.maskedSubmitUrl);
    }

    /**
     * Adds "name=value" to httpBody, URL-encoding both parts and inserting "&" before every pair
     * but the first. A null name or value adds nothing. The log replaces the user name and
     * password inside the raw value with UUUUU and PPPPP, and prints "N/A (contains credentials)"
     * instead of the encoded form whenever such a replacement took place.
     */
    public final void appendFormField(String name, String value, StringBuilder httpBody) {
        if (name == null || value == null)
            return;

        if (httpBody.length() > 0)
            httpBody.append("&");

        String encodedName = UrlCodec.encode(name);
        String encodedValue = UrlCodec.encode(value);
        httpBody.append(encodedName).append("=").append(encodedValue);
        // hide the credentials in the log
        String temp = replaceOccurrences(replaceOccurrences(value, this.userName, "UUUUU"), this.password, "PPPPP");
        WfLog.Debug("SvcDtct", "url encode: input: "+temp+", output: "+  (!value.equals(temp)? "N/A (contains credentials)" : encodedValue));
    }

    /**
     * Takes the whole body from the login data's formQueryTemplate when that resolves to non-empty
     * text. Otherwise it walks formInputs in order and picks a value for each input by type;
     * inputs without a name are left out. Both bodies are only appended to, so they must be empty
     * before a fresh build, which updateAjaxResult ensures.
     */
    public final void buildSubmitBody() {
        // the login data may provide the whole submit body
        TextTemplate loginFormQueryTemplate = loginDataProvider != null ? ((LoginData) loginDataProvider).formQueryTemplate : null;
        String loginFormQuery = this.resolveTemplate(loginFormQueryTemplate);
        String maskedLoginFormQuery = this.lastResolved;

        if (loginFormQuery != null && loginFormQuery.length() > 0) {
            // append clientMac parameter taken from the page URL
            if (this.htmlPageUrl != null && this.htmlPageUrl.length() >= 27) {
                WfLog.Debug("LoginDataSupplier", "mHtmlPageUrl: "+ this.htmlPageUrl);
                // The page URL must be at least 27 characters long and contain "clientMac=". The
                // value starts after the last occurrence, 10 being the length of "clientMac=", and
                // is cut to at most 17 characters or the end of the URL. Example: a URL ending in
                // "?clientMac=aa&x=1" gives "aa&x=1".
                if (this.htmlPageUrl.contains("clientMac=")) {
                    int macStart = this.htmlPageUrl.lastIndexOf("clientMac=") + 10;
                    String clientMacValue = this.htmlPageUrl.substring(macStart, Math.min(macStart + 17, this.htmlPageUrl.length()));
                    WfLog.Debug("LoginDataSupplier", "clientMac: "+ clientMacValue);
                    loginFormQuery = new StringBuilder(loginFormQuery).append("&clientMac=").append(clientMacValue).toString();
                    maskedLoginFormQuery = new StringBuilder(maskedLoginFormQuery).append("&clientMac=").append(clientMacValue).toString();
                }
            }
            this.submitQuery = loginFormQuery;
            this.maskedSubmitQuery = maskedLoginFormQuery;
            WfLog.Debug("SvcDtct", "Submit body from login data: " + this.maskedSubmitQuery);
        } else {
            // Each named input yields at most one pair, except image inputs, which also add name.x
            // and name.y.
            for (int i = 0, n = formInputs.size(); i < n; ++i) {
                HtmlElement p = this.formInputs.get(i);
                String name = p.getAttribute("name");
                if (name == null || name.length() == 0)
                    continue;

                String type = getInputType(p);
                String fillInValue = p.getAttribute("value");
                String submitName = WfStringUtils.NullString();
                // An override resolved for this input name replaces the value attribute, even when
                // it resolves to empty text.
                fillInValue = getValueOverride(name, fillInValue);
                if (fillInValue == null)
                    fillInValue = "";

                // hidden fields
                if (type.equalsIgnoreCase("hidden"))
                    submitName = fillInValue;

                // email fields
                if (submitName == null && type.equalsIgnoreCase("email"))
                    submitName = fillInValue;

                // phone numbers
                if (submitName == null && type.equalsIgnoreCase("tel"))
                    submitName = fillInValue;

                // Each later check runs only while submitName is still null, so the first matching
                // rule decides. Hidden, email and tel inputs keep their value. Then come
                // checkboxes, then the selected submit button. After that, text inputs get the
                // user name and password inputs the password, and finally text and select inputs
                // keep their value.
                if (submitName == null) {
                    // checkboxes are checked unless told to ignore them
                    submitName = WfStringUtils.NullString();
                    // A checkbox is sent as checked, with its value, or with "on" when the value
                    // is empty; the value "Ignore Checkbox", produced by case 20 of
                    // resolveTemplate, skips this rule.
                    if (type.equalsIgnoreCase("checkbox") && !fillInValue.equals("Ignore Checkbox"))
                        submitName = fillInValue.length() == 0 ? "on" : fillInValue;

                    // the selected submit button keeps its value
                    if (submitName == null) {
                        submitName = WfStringUtils.NullString();
                        // Only the input whose name equals selectedSubmitName keeps its value
                        // here; other buttons go on to the later rules.
                        if (this.selectedSubmitName != null && this.selectedSubmitName.equals(name))
                            submitName = fillInValue;

                        // user name field
                        if (submitName == null) {
                            submitName = WfStringUtils.NullString();
                            // Filling in the user name or the password marks the credentials as
                            // used, through the else branches below.
                            if (type.equalsIgnoreCase("text") || type.equalsIgnoreCase("email"))
                                submitName = this.userName;

                            // password field
                            if (submitName == null) {
                                submitName = WfStringUtils.NullString();
                                if (type.equalsIgnoreCase("password"))
                                    submitName = this.password;

                                // pre-filled text field
                                if (submitName == null) {
                                    submitName = WfStringUtils.NullString();
                                    if (type.equalsIgnoreCase("text"))
                                        submitName = fillInValue;

                                    // dropdown fields
                                    if (submitName == null) {
                                        submitName = WfStringUtils.NullString();
                                        if (type.equalsIgnoreCase("select"))
                                            submitName = fillInValue;
                                    }
                                } else
                                    this.credsUseStatus = THtmlLoginCredsUseStatus.CUS_CREDS_USED;
                            } else
                                this.credsUseStatus = THtmlLoginCredsUseStatus.CUS_CREDS_USED;
                        }
                    }
                }

                // add to body
                if (submitName != null) {
                    // Image inputs add the click coordinates name.x=10 and name.y=10, half of the
                    // "20" passed in, and add name=value only when the value is non-empty.
                    if (type.equals("image")) {
                        this.appendImageCoordinate(name, "x", "20");
                        this.appendImageCoordinate(name, "y", "20");
                        if (submitName.length() > 0) {
                            appendFormField(name, submitName, this.submitBody);
                            appendFormField(name, submitName, this.maskedSubmitBody);
                        }
                    } else {
                        appendFormField(name, submitName, this.submitBody);
                        // The masked body hides password inputs and text inputs whose name starts
                        // with "u", writing "*****" instead of the value.
                        boolean isEditField = (name.startsWith("u") && type.equals("text")) || type.equals("password");
                        appendFormField(name, isEditField ? "*****" : submitName, this.maskedSubmitBody);
                    }
                }
            }
            this.submitQuery = this.submitBody.toString();
            this.maskedSubmitQuery = this.maskedSubmitBody.toString();
            WfLog.Debug("SvcDtct", "Submit body from form inputs: " + this.maskedSubmitQuery);
        }
    }

    /**
     * Appends name.coord to both bodies with half of defaultCoord, or with 15 when defaultCoord is
     * null. Example: ("go", "x", "20") adds "go.x=10". A non-numeric defaultCoord throws
     * NumberFormatException from Integer.parseInt.
     */
    public final void appendImageCoordinate(String name, String coord, String defaultCoord) {
        String s;
        if (defaultCoord == null)
            s = "15";
        else {
            int len = Integer.parseInt(defaultCoord);
            s = Integer.toString(len / 2);
        }
        String coordname = new StringBuilder(name).append(".").append(coord).toString();
        appendFormField(coordname, s, submitBody);
        appendFormField(coordname, s, maskedSubmitBody);
    }

    /**
     * Parses the next tag at or after the cursor into an HtmlElement, leaves the cursor after it,
     * and returns null at the end of the page. Attribute names are lower-cased, and elements with
     * a name attribute are also recorded in namedElements. A closing tag yields an element with
     * the plain tag name, because the '/' is skipped. Throws WfException for an unterminated
     * comment or CDATA section, for a missing name, or for a valueless attribute followed by
     * something other than a name character or the end of the tag.
     */
    public final HtmlElement getNextElement(ELEMENT_CONTENT contentType) throws WfException {
        // find the next tag in the stream, skipping HTML comments and XML data sections
        do {
            // Comments and CDATA sections are skipped in a loop, because one may directly follow
            // another.
            this.skipToTag();
        } while (this.skipSection("<!--", "-->") || this.skipSection("<![CDATA[", "]]>"));
        if (this.position >= this.pageLength) // end of page reached
            return null;

        if (this.position < this.pageLength && this.pageHtml.charAt(this.position) == '<') // usual tag start
            ++this.position;

        if (this.position < this.pageLength && this.pageHtml.charAt(this.position) == '/') // tag end
            ++this.position;

        // read the element name
        String name = this.readName();

        HtmlElement p = new HtmlElement(name);

        // Tag names that contain a non-letter, such as h1, come back as "$" and are treated as
        // plain text, so their attributes are not read.
        if (name != null && !name.equals("$")) { // plain text has no attributes
            ATTR_LIST_STATUS params_status;
            do
            {
                skipWhitespace();

                // determine the next status, analyse if there are parameters and if an element starts with content
                params_status = getAttributeStatus();

                if (params_status == ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES) {
                    // read single parameter
                    String pName = readName();

                    // ignore whitespace between name and =
                    skipWhitespace();
                    attribute:
                    {
                        // The labeled block lets the quoted-value path leave with break attribute
                        // when the page ends right after the opening quote.
                        if (this.position < this.pageLength) {
                            char currChar = this.pageHtml.charAt(this.position);
                            if (currChar != '=') {
                                // A valueless attribute such as "checked" is not stored; what
                                // follows decides whether the tag ends, has content, or holds
                                // another attribute.
                                if (!isNameChar(currChar)) { // parameter without value at the end of the list
                                    params_status = getAttributeStatus();
                                    if (params_status == ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES)
                                        throw new WfException
                                                ("GetNextElementAttribute: Form decoding failed."); // form decoding fails for element

                                    continue;
                                }
                                // parameter without value followed by the next parameter
                                params_status = ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES;
                                continue;
                            }

                            String pValue = WfStringUtils.NullString();

                            ++this.position;
                            if (this.position < this.pageLength) {
                                skipWhitespace();// the value may be separated from the = by whitespace

                                if (this.position < this.pageLength) // attribute might be at the end of document, with nothing after
                                {
                                    char quotechar = this.pageHtml.charAt(this.position);
                                    // An unquoted value runs up to the next whitespace or '>'.
                                    if (quotechar != '\"' && quotechar != '\'') {
                                        // unquoted value ends at whitespace or at the end of the tag
                                        int index = this.position;
                                        while (this.position < this.pageLength) {
                                            char ch = this.pageHtml.charAt(this.position);
                                            if (ch == '>' || Character.isWhitespace(ch))
                                                break;

                                            ++this.position;
                                        }

                                        pValue = this.pageHtml.substring(index, this.position);
                                    } else {
                                        int index = ++this.position;
                                        if (this.position >= this.pageLength)
                                            break attribute;

                                        // A quote preceded by a backslash does not end the value,
                                        // and the backslash stays in it. Example: the quoted text
                                        // a\"b yields a\"b. With no closing quote, indexOf gives
                                        // -1, so the cursor becomes 0 and then jumps to the page
                                        // end.
                                        do {
                                            this.position = this.pageHtml.indexOf(quotechar, this.position) + 1; // do we have a quotation mark?
                                        } while (this.position > 0 && this.pageHtml.charAt(this.position - 2) == '\\'); // skip escaped quotation marks

                                        if (this.position > 0)
                                            pValue = this.pageHtml.substring(index, this.position - 1);
                                        else
                                            this.position = this.pageLength;
                                    }

                                    // Keys are lower-cased, so NAME="x" and name="x" are the same
                                    // attribute, and a repeated attribute keeps its last value.
                                    if (pName != null && !pName.equals("$") && pValue != null) {// we drop all including plain text
                                        String key = pName.toLowerCase();
                                        p.attributes.put(key, pValue);

                                        // also store this entry for later use
                                        if (key.equals("name"))
                                            this.namedElements.put(pValue, p);
                                    }

                                    // the next attribute probably starts here
                                    if (this.position > 0 && this.position < this.pageLength) {
                                        // After a value the loop always tries another attribute;
                                        // getAttributeStatus on the next pass decides whether the
                                        // tag ends there.
                                        params_status = ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES;
                                        continue;
                                    }
                                }
                            }
                        }
                    }
                    // the end of the attribute list or of the document has been reached
                    params_status = ATTR_LIST_STATUS.ALS_ELEMENT_END;
                }
            } while ( params_status == ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES );

            // move on to xxx for a <ooo>xxx</ooo> construction
            if (params_status == ATTR_LIST_STATUS.ALS_ELEMENT_CONTENT) {
                // ET_KEEP stores text of 1 to 511 characters up to the matching closing tag and
                // moves the cursor past that tag; longer or missing content leaves the cursor
                // right after the open tag.
                if (contentType == ELEMENT_CONTENT.ET_KEEP) {
                    // keep the text up to the matching closing tag
                    int index1 = this.findTag(this.position, p.name, TAG_POS.TP_CLOSE, TAG_ATTR.TA_NO_ATTRIBUTES);
                    int index2 = index1 - this.position;
                    if ( index2 > 0 && index2 < 512 ) { // we should not get a ridiculously large array here
                        p.content = this.pageHtml.substring(this.position, index1);

                        // determine the position as the position of the end tag plus the length thereof
                        this.position = buildTagString(p.name, TAG_POS.TP_CLOSE, TAG_ATTR.TA_NO_ATTRIBUTES).length() + index1;
                    }
                } else if ( name.equals( "select" ) ) {
                    // skip to the ending </select> to avoid processing dropdown menu elements
                    int  index3 = findTag ( this.position, p.name, TAG_POS.TP_CLOSE, TAG_ATTR.TA_NO_ATTRIBUTES );
                    // Jumping past "</select>" keeps the option elements away from decodeForm;
                    // without a closing tag the cursor stays inside the select.
                    if (index3 != -1)
                        this.position = buildTagString( p.name, TAG_POS.TP_CLOSE, TAG_ATTR.TA_NO_ATTRIBUTES ).length() + index3;
                }
            }
        }

        return p;
    }

    /**
     * Returns the raw type attribute; without one, select elements count as "select" and every
     * other element as "text".
     */
    public final String getInputType(HtmlElement p) {
        String type = p.getAttribute("type");
        if (type == null) {
            type = p.name.equals("select") ? "select" : "text";
        }
        return type;
    }

    /**
     * Builds the literal text that findTag looks for. Examples for "form": open with attributes
     * gives "<form ", open without attributes "<form>", close "</form>". tag_attr is ignored for
     * closing tags.
     */
    public final String buildTagString(String name, TAG_POS tag_pos, TAG_ATTR tag_attr) {
        // closing tags have no attributes
        String tagName = ( tag_pos == TAG_POS.TP_OPEN ? "<" : "</" );
        tagName += name;
        tagName += ( tag_pos == TAG_POS.TP_OPEN && tag_attr == TAG_ATTR.TA_HAS_ATTRIBUTES ? " " : ">" );

        return tagName;
    }

    /**
     * Returns the index of the first case-insensitive match at or after position, or -1. A match
     * whose text reaches the very end of the page is not found, and "<form " does not match a form
     * tag followed by a tab or a newline.
     */
    public final int findTag (int position, String name, TAG_POS tag_pos, TAG_ATTR tag_attr) {
        String tagName = buildTagString(name, tag_pos, tag_attr);
        int  index = position;
        String partString = tag_pos == TAG_POS.TP_OPEN ? "<" : "</";
        do
        {
            index = this.pageHtml.indexOf( partString, index );

            if ( index == -1)
                return -1;

            int end = tagName.length() + index;
            if ( end >= this.pageLength )
                return -1;

            if ( tagName.equalsIgnoreCase( this.pageHtml.substring( index, end ) ) ) // success
                break;

            // Stepping one character past a failed candidate keeps indexOf from finding it again.
            ++index;

        } while ( true );
        return index;
    }

    /**
     * Builds ajaxRequests with one entry per template, in template order. A template whose URL
     * resolves to empty adds null, so index i always refers to template i. A null or empty list
     * leaves ajaxRequests as it was.
     */
    public final void decodeAjaxRequests (ArrayList<RequestTemplate> aScrlzdReqs) {
        if (aScrlzdReqs == null)
            return;

        int ajaxCount = aScrlzdReqs.size();
        if (ajaxCount == 0)
            return;
        this.ajaxRequests = new ArrayList<AjaxRequest>( );

        // run through the ajax methods defined in the data block
        for (int i = 0; i < ajaxCount; ++i) {
            RequestTemplate srlzdAjx = aScrlzdReqs.get(i);
            this.resolvedUrl = WfStringUtils.NullString();
            this.resolvedQuery = WfStringUtils.NullString();
            ResolvedAjaxRequest ajaxUrl = null;

            String url = this.resolveTemplate(srlzdAjx.submitUrlTemplate);
            this.resolvedUrl = this.lastResolved;
            // Body and cookies are resolved only for a non-empty URL; resolvedUrl and
            // resolvedQuery hold their masked forms for the log and the request.
            if (url != null && url.length() > 0) {
                String query = this.resolveTemplate(srlzdAjx.submitBodyTemplate);
                this.resolvedQuery = this.lastResolved;
                ArrayList<String> cookies = this.resolveValues(srlzdAjx.cookiesTemplate);

                ajaxUrl = new ResolvedAjaxRequest(srlzdAjx.method, url, query, cookies, this.resolvedUrl, this.resolvedQuery, srlzdAjx.timeout);
            }

            WfLog.Debug("SvcDtct", "resolved ajax request: index=" + i + (ajaxUrl == null ? " is null" : ", method=" + ajaxUrl.method + ", url = " + this.resolvedUrl + ", post=" + this.resolvedQuery + ", cookies=" + (ajaxUrl.cookies == null ? "null" : "non-null")));
            this.ajaxRequests.add ( ajaxUrl );
        }
    }

    /**
     * Joins the values of the template's items in order and returns the result, never null; a null
     * template gives "". A parallel string, with the user name as UUUUU and the password as PPPPP,
     * goes to lastResolved. Null or empty values add nothing. Items after a conditional start
     * (case 21) act as alternatives: once one adds text, the rest are skipped until the end item.
     * Example: start, empty user name, "guest", "x", end resolves to "guest".
     */
    public final String resolveTemplate (TextTemplate comboBox) {
        StringBuilder sb = new StringBuilder("");
        StringBuilder lastResolvedsb = new StringBuilder("");
        String value = WfStringUtils.NullString();
        String key = WfStringUtils.NullString();
        if (comboBox != null) {
            // The item cursor is reset, so the same template can be resolved any number of times.
            comboBox.cursor = 0;
            boolean skipActual = false; // inside a conditional sequence
            boolean appended = false; // a value was appended since the conditional sequence started
            while (true) {
                // take the next item of the template
                TemplateItem template;
                if (comboBox.cursor >= comboBox.items.size())
                    template = null;
                else
                    template = comboBox.items.get(comboBox.cursor++);
                if (template == null)
                    break;

                // The end item is checked before the skip test, so it always ends a conditional
                // sequence.
                if (template.type == THtmlTextType.HTT_END_CONDITIONAL_SEQUENCE) {
                    skipActual = false;
                    continue;
                }

                if (skipActual && appended)
                    continue;

                switch (template.type.ordinal()) {
                    // Literal text, added unchanged to both outputs.
                    case 0:
                        value = template.output;
                        key = value;
                        break;
                    // Credentials go into the result in clear and into the masked copy as UUUUU or
                    // PPPPP; the first non-empty one switches credsUseStatus to used.
                    case 1:
                        value = this.userName;
                        if (this.credsUseStatus == THtmlLoginCredsUseStatus.CUS_NO_CREDS && value != null && value.length() > 0)
                            this.credsUseStatus = THtmlLoginCredsUseStatus.CUS_CREDS_USED;
                        key = "UUUUU";
                        break;
                    case 2:
                        value = this.password;
                        if (this.credsUseStatus == THtmlLoginCredsUseStatus.CUS_NO_CREDS && value != null && value.length() > 0)
                            this.credsUseStatus = THtmlLoginCredsUseStatus.CUS_CREDS_USED;
                        key = "PPPPP";
                        break;
                    // URL scheme of the page, the text before "://".
                    case 3:
                        value = getUrlScheme();
                        key = value;
                        break;
                    case 4:
                        // host part of the page URL
                        if (this.htmlPageUrl == null || this.htmlPageUrl.length() == 0)
                            value = WfStringUtils.NullString();
                        else {
                            int lenOfScheme = getUrlScheme().length();
                            if (lenOfScheme > 0) {
                                lenOfScheme += "://".length();
                            }
                            int idx = this.htmlPageUrl.indexOf("/", lenOfScheme);
                            value = idx == -1 ? this.htmlPageUrl.substring(lenOfScheme) : this.htmlPageUrl.substring(lenOfScheme, idx);
                        }
                        key = value;
                        break;
                    // Domain part of the user name with its "@"; for example, "name@domain" gives
                    // "@domain".
                    case 5: {
                        // domain part of the user name
                        String userDomain = extractBetween(this.userName, "@", WefiEndOfLine);
                        if (userDomain == null)
                            userDomain = "";
                        value = "@" + userDomain;
                        key = value;
                    }
                    break;
                    // The quoted string in the page that directly follows the item's text, found
                    // by findQuotedStringAfter.
                    case 6:
                        WfLog.Debug("SvcDtct", "FindHtmlQuotedStringFollowingText( \"" + template.output + "\" ) called");
                        value = this.findQuotedStringAfter(this.pageHtml, template.output );
                        key = value;
                        break;
                    case 7: {
                        // find the given text, then return the quoted string that follows it
                        WfLog.Debug("SvcDtct", "findHtmlTextBetweenTwoQuotesString( \"" + template.output + "\" ) called");
                        String findTxt2;
                        findTxt2 = this.pageHtml;
                        String findTxt1 = template.output;
                        WfLog.Debug("SvcDtct", "findTextBetweenTwoQuotesString: src=\""+ truncateForLog(findTxt2)+", txt="+ findTxt1);
                        value = "";

                        // Like case 6, but the closing quote is looked for as the same quote type
                        // and, if absent, as a single quote, with no escape handling. Example:
                        // text "id=" on a page holding id="42" gives "42".
                        int index = findTxt2.indexOf(findTxt1);
                        do {
                            if (index <= -1)
                                break;

                            index += findTxt1.length();

                            // the text must be followed by a quote
                            int quoteType = findTxt2.charAt(index);
                            if (quoteType != '\"' && quoteType != '\'') {
                                WfLog.Warn("SvcDtct", "findTextBetweenTwoQuotesString: no quoted string following \"" + findTxt1 + "\"");
                                break;
                            }

                            if (++index >= findTxt2.length())
                                break;

                            String rest = findTxt2.substring(index);
                            int n = rest.indexOf(quoteType);
                            if (n <= -1)
                                n = rest.indexOf('\'');
                            if (n <= -1) {
                                WfLog.Warn("SvcDtct", "findTextBetweenTwoQuotesString: no quoted string following \"" + findTxt1 + "\"");
                                break;
                            }

                            value = rest.substring(0, n);
                            WfLog.Debug("SvcDtct", "findTextBetweenTwoQuotesString: found \"" + value + "\"");

                        } while (false);

                        key = value;

                    }
                    break;
                    case 8: {
                        WfLog.Debug("SvcDtct", "FindHtmlQuotedStringFollowingHref( \"" + template.output + "\" ) called");
                        String findTxt2;
                        findTxt2 = this.pageHtml;
                        String findTxt1 = template.output;
                        WfLog.Debug("", "FindQuotedStringFollowingHref: src=\"" + truncateForLog(findTxt2) + ", txt=" + findTxt1);
                        value = "";
                        // Text between the quote that follows the item's text and the next quote
                        // of the same kind; "" when the text is missing or nothing follows it.
                        int index = findTxt2.indexOf(findTxt1);
                        do {
                            if (index <= -1)
                                break;

                            index += findTxt1.length();
                            char quote = findTxt2.charAt(index++);
                            if (index < findTxt2.length()) {
                                int start = index;
                                do {
                                    index = findTxt2.indexOf(quote, index) + 1;
                                } while (index > 0 && findTxt2.charAt(index - 2) == '"');
                                if (index <= 0)
                                    break;

                                value = findTxt2.substring(start, index - 1);
                                WfLog.Debug("SvcDtct", "FindQuotedStringFollowingHref: found \"" + value);
                                break;
                            }
                            WfLog.Debug("SvcDtct", "no quoted string following " + findTxt1);

                        } while (false);
                        key = value;
                    }
                    break;
                    case 9: {
                        WfLog.Debug("SvcDtct", "FindStringFollowingTextAfetFirstCharacterDelimiter( \"" + template.output + "\" ) called");
                        // the first character is the delimiter that ends the value
                        char delimiter = template.output.charAt(0);
                        String findTxt1 = template.output.substring(1);
                        int index = this.pageHtml.indexOf(findTxt1);
                        value = "";
                        if (index > -1) {
                            int index2 = index + findTxt1.length();
                            int index3 = this.pageHtml.indexOf(delimiter, index2);
                            if (index3 == -1)
                                index3 = this.pageHtml.length();
                            value = this.pageHtml.substring(index2, index3);
                        }
                        key = value;
                    }
                    break;
                    // Parts of the page URL after the item's text: case 10 takes everything to the
                    // end of the URL, 11 stops at "&", 12 stops at "?", and 13 stops at "&" and
                    // URL-decodes. Example: case 11 with "id=" on a URL ending in "?id=7&b=2"
                    // gives "7".
                    case 10:
                        value = extractBetween(this.htmlPageUrl, template.output, WefiEndOfLine);
                        key = value;
                        break;
                    case 11:
                        value = extractBetween(this.htmlPageUrl, template.output, "&");
                        key = value;
                        break;
                    case 12:
                        value = extractBetween(this.htmlPageUrl, template.output, "?");
                        key = value;
                        break;
                    case 13:
                        value = UrlCodec.decode(extractBetween(this.htmlPageUrl, template.output, "&"));
                        key = value;
                        break;
                    case 14:  {// searches in the ajax content
                        WfLog.Debug("SvcDtct", "FindAjaxlParameterStringFollowingText( \"" + template.output + "\" ) called");
                        String ajaxValue = "";

                        // The item's text is "index:anchor": index selects a reply in
                        // ajaxContents, anchor is searched as in case 6, and the result is
                        // URL-decoded. Example: "0:token=" reads reply 0. A reply still equal to
                        // "no-ajax-content" adds its index to pendingAjaxIndexes, so
                        // updateAjaxResult decodes again when the reply arrives.
                        int index = template.output.indexOf(":");
                        do {
                            if (index == -1)
                                break;

                            // A non-numeric index throws NumberFormatException, and an index
                            // outside ajaxContents throws IndexOutOfBoundsException; neither is
                            // caught here.
                            int ajaxIndex = Integer.parseInt(template.output.substring(0, index));
                            String ajaxReplyHtml = ajaxContents.get(ajaxIndex);
                            if (ajaxReplyHtml.equals("no-ajax-content")) {
                                // the page is decoded again when this content arrives
                                pendingAjaxIndexes.put ( ajaxIndex, null );
                                break;
                            }

                            ajaxValue = findQuotedStringAfter(ajaxReplyHtml, template.output.substring(index + 1));
                        } while ( false );
                        value = UrlCodec.decode(ajaxValue);
                    }
                    key = value;
                    break;
                    // The item's text is a JSON object and the lower-cased auth realm is the key;
                    // a parse or lookup failure is logged and leaves the value from
                    // WfStringUtils.NullString().
                    case 15: {
                        String key_ = this.authRealm == null ? null : this.authRealm.toLowerCase();
                        WfLog.Debug("SvcDtct", "Get JSON string: json=\"" + template.output + "\", key=\"" + key_ + "\"");
                        value = WfStringUtils.NullString();
                        if (template.output != null && template.output.length() > 0 && key_ != null && key_.length() > 0) {
                            try {
                                value = WfNetGlobals.AllocateJsonObject(template.output).GetString(key_);
                            } catch (Exception ex) {
                                WfLog.Err("SvcDtct", "Get JSON string: exception");
                                ex.printStackTrace();
                            }
                        }
                        key = value;
                    }
                    break;
                    // Local time plus 1,800,000 (30*60*1000), in the units TimeGlobals returns.
                    case 16:
                        value = new StringBuilder() .append (localTime() + 30 * 60 * 1000).toString();
                        key = value;
                        break;
                    // Local time plus 2,592,000,000; the long literal 30L keeps the product from
                    // overflowing int, whose maximum is 2,147,483,647.
                    case 17:
                        value = new StringBuilder() .append (localTime() + 30L * 24 * 60 * 60 * 1000).toString();
                        key = value;
                        break;
                    case 18: {
                        // generate a new id
                        StringBuilder gId1 = new StringBuilder("");
                        StringBuilder gId2 = new StringBuilder("");
                        // Builds two 16-digit hex strings joined by "-", 33 characters in all. The
                        // first digit of the first part is drawn from 0-7 and that of the second
                        // part from 0-3; all later digits come from 0-F, because n1 and n2 become
                        // 16 after the first pass.
                        for (int j = 0, n1 = 8, n2 = 4; j < 16; ++j, n1 = 16, n2 = 16) {
                            int u1 = (int) (nextRandom() * n1);
                            gId1.append("0123456789ABCDEF".substring( u1, u1 + 1 ) );
                            int u2 = (int) (nextRandom() * n2);
                            gId2.append("0123456789ABCDEF".substring( u2, u2 + 1 ) );
                        }
                        generatedId = gId1.append("-").append(gId2.toString()).toString();
                    }
                    // falls through to use the generated id
                    case 19:
                        // Case 19 reuses the static generatedId without making a new one.
                        value = generatedId;
                        key = value;
                        break;
                    // Marker value that buildSubmitBody reads to leave a checkbox out of its
                    // checkbox rule.
                    case 20:
                        value = key = "Ignore Checkbox";
                        break;
                    // Starts a conditional sequence: the following items are alternatives until
                    // one of them adds text.
                    case 21:
                        skipActual = true;
                        appended = false;
                        continue;
                    case 22:
                        skipActual = false;
                        continue;
                    default:
                        break;
                }
                // Only non-empty values count, so an empty alternative inside a conditional
                // sequence lets the next one be tried.
                if (value != null && value.length() > 0) {
                    sb.append(value);
                    lastResolvedsb.append(key);
                    appended = true;
                }
            }
        }
        // lastResolved is written on every call, and becomes "" for a null template.
        this.lastResolved = lastResolvedsb.toString();
        return sb.toString();
    }

    /**
     * Current local time from the shared TimeGlobals factory; cases 16 and 17 and nextRandom build
     * on it.
     */
    public static long localTime() {
        return TimeGlobals.GetFactory().LocalTime();
    }

    /**
     * Shortens text for logs to its first 15 characters plus "...", and turns null into "<null
     * string>"; a 20-character text gives 15 characters and "...".
     */
    public final String truncateForLog (String aStr) {
        if (aStr == null)
            return "<null string>";

        int l = aStr.length();
        if (l == 0)
            return "";

        String r = "";
        if (l > 15) {
            l = 15;
            r = "...";
        }

        return aStr.substring(0, l) + r;
    }

    /**
     * Returns the text inside the quotes that directly follow the first occurrence of aAnchor, or
     * "" when the anchor is missing or not followed by a quote. Quotes preceded by a backslash do
     * not end the string. Example: anchor "v=" on text holding v='ab' gives "ab". An anchor at the
     * very end of aPageHtml makes charAt throw StringIndexOutOfBoundsException.
     */
    public final String findQuotedStringAfter(String aPageHtml, String aAnchor) {
        WfLog.Debug("SvcDtct", "FindQuotedStringFollowingText: src=\"" + truncateForLog(aPageHtml) + ", txt=" + aAnchor);
        String res = "";
        int index = aPageHtml.indexOf(aAnchor);
        if (index > -1) {
            index += aAnchor.length();
            char quote = aPageHtml.charAt(index);
            if (quote == '\"' || quote == '\'') {
                if (++index < aPageHtml.length()) {
                    int start = index;
                    do {
                        index = aPageHtml.indexOf(quote, index) + 1;
                    } while (index > 0 && aPageHtml.charAt(index - 2) == '\\');
                    if (index > 0) {
                        res = aPageHtml.substring(start, index - 1);
                        WfLog.Debug("SvcDtct", "FindQuotedStringFollowingText: found \"" + res + "\"");
                    }
                }

            } else
                WfLog.Warn("SvcDtct","no quoted string following \"" + aAnchor + "\"");

        }
        return res;
    }

    /**
     * Characters allowed in tag and attribute names: letters and digits in the Unicode sense, plus
     * '_', '-', ':' and '.'.
     */
    public final boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == ':' || c == '.';
    }

    /**
     * Stores an ajax reply at its index, which must already exist in ajaxContents. If a template
     * was waiting for that index, the collected form state and both bodies are reset, decodePage
     * runs again, and true is returned; otherwise only the content is stored and false is
     * returned.
     */
    public boolean updateAjaxResult (int ajaxIndex, String ajaxReplyHtml) {
        WfLog.Debug("SvcDtct",  "UpdateAjaxResults: index=" + ajaxIndex + ", content=\"" + truncateForLog(ajaxReplyHtml) + "\"");
        this.ajaxContents.set(ajaxIndex, ajaxReplyHtml);
        if ( this.pendingAjaxIndexes.containsKey ( ajaxIndex ) ) {
            this.pendingAjaxIndexes.remove ( ajaxIndex );
            WfLog.Debug("SvcDtct",  "Updated ajax content is required for evauluation. Decoding page again.");
            // Inputs, counters and bodies must be cleared, because decodeForm and buildSubmitBody
            // only append; the form bounds stay, so the form is not searched for again.
            this.formInputs.clear();
            this.submitCount = 0;
            this.imageCount = 0;
            this.buttonCount = 0;
            this.submitBody.setLength(0);
            this.maskedSubmitBody.setLength(0);
            this.decodePage ( );
            return true;
        }
        return false;
    }

    /**
     * Returns the text between the first aPrefix and the next aPostfix, or the rest of aStr when
     * no aPostfix follows. Example: ("a?id=7&b=2", "id=", "&") gives "7". Empty input, a missing
     * prefix, a prefix at the very end, or a null or empty postfix give
     * WfStringUtils.NullString().
     */
    public final String extractBetween(String aStr, String aPrefix, String aPostfix) {

        if (aStr == null || aStr.length() == 0 || aPrefix == null  || aPostfix == null || aPostfix.length() == 0)
            return WfStringUtils.NullString();

        int index = aStr.indexOf(aPrefix);
        if (index == -1)
            return WfStringUtils.NullString();

        index += aPrefix.length();
        do {
            if (index == aStr.length())
                return WfStringUtils.NullString();

            int index1 = aStr.indexOf(aPostfix, index);
            if (index1 == -1)
                return aStr.substring(index);

            return aStr.substring(index, index1);
        } while (false);
    }

    /**
     * Resolves each template and keeps only non-empty results, so the list can end up empty; a
     * null or empty input list gives null. Afterwards lastResolved holds only the masked form of
     * the last template.
     */
    public final ArrayList<String> resolveValues(ArrayList<TextTemplate> aTemplates) {
        if (aTemplates == null)
            return null;

        int cnt = aTemplates.size();
        if (cnt == 0)
            return null;

        ArrayList<String> r = new ArrayList<String>( );
        for (int i = 0; i < cnt; ++i) {
            String v = resolveTemplate(aTemplates.get(i));
            if (v != null && v.length() > 0)
                r.add(v);
        }

        return r;
    }

    /**
     * Null-safe, case-insensitive comparison of types; a null type never matches.
     */
    public final boolean isTypeEqual(String aTypeVal, String aTypeExp) {
        return aTypeVal != null && aTypeVal.equalsIgnoreCase(aTypeExp) ? true : false;
    }

    /**
     * Replaces each non-overlapping occurrence of aFrom with aTo, scanning from left to right.
     * Example: ("xaax", "a", "P") gives "xPPx". A null or empty aFrom, or no occurrence at all,
     * returns aSrc unchanged.
     */
    public final String replaceOccurrences (String aSrc, String aFrom, String aTo) {
        if (aFrom == null || aFrom.length() == 0)
            return aSrc;

        int index = 0;

        StringBuilder contents = new StringBuilder("");
        for (int i; (i = aSrc.indexOf(aFrom, index)) != -1; index = aFrom.length() + i) {
            contents.append(aSrc.substring(index, i));
            contents.append(aTo);
        }
        if (contents.length() > 0) {
            contents.append(aSrc.substring(index));
            aSrc = contents.toString();
        }
        return aSrc;
    }

    /**
     * True when the last ";"-separated statement of the body's onload attribute, with spaces
     * removed, starts with "redirect()" or has the form document....submit(). Example:
     * onload="init(); document.f.submit()" gives true, while a submit followed by another
     * statement gives false.
     */
    public final boolean hasRedirectOnLoad( ) {
        if (this.bodyElement == null)
            return false;

        String onLoadValue = this.bodyElement.getAttribute("onload");
        if (onLoadValue == null)
            return false;

        ArrayList<String> sl = WfStringUtils.Split(onLoadValue, ";");
        if (sl == null)
            return false;

        int cnt = sl.size();
        if (cnt == 0)
            return false;

        String s1 = WfStringUtils.RemoveSpacesAndControls(sl.get(cnt - 1));
        boolean r = s1.startsWith("redirect()") ||
                s1.startsWith("document.") && s1.endsWith(".submit()");

        return r ? true : false;
    }

    /**
     * Skips one section only when initTag starts exactly at the cursor, leaving the cursor after
     * endTag, and returns whether it skipped. An unterminated section throws WfException, which
     * stops the current element parse.
     */
    public final boolean skipSection(String initTag, String endTag) throws WfException {
        boolean skipped = false;
        int index = this.pageHtml.indexOf(initTag, this.position);
        int start = this.position;
        if (index == start) {
            this.position = this.pageHtml.indexOf(endTag, start);
            if (this.position == -1)
                throw new WfException("SkippingComment: missing end of comment.");

            this.position = endTag.length() + this.position;
            // The comment text is built only when WfLog.mLevel is at least 4.
            if (WfLog.mLevel >= 4)
                WfLog.Debug("SvcDtct", "Found HTML comment: " + this.pageHtml.substring(start, this.position));

            skipped = true;
        }

        return skipped;
    }

    /**
     * Returns the resolved override for this input name, even when it is empty, or defaultValue
     * when there is none.
     */
    public final String getValueOverride(String nameOfInputTag, String defaultValue) {
        if (this.inputOverrides != null) {
            TextTemplate overrideValue = this.inputOverrides.get(nameOfInputTag);
            if (overrideValue != null)
                defaultValue = this.resolveTemplate(overrideValue);
        }
        return defaultValue;
    }

    /**
     * Consumes the run of name characters at the cursor. A run of letters only comes back as
     * written, while a run holding any digit, '_', '-', ':' or '.' comes back as "$", the
     * plain-text marker other methods test for. Example: "input" gives "input", "h1" or "data-x"
     * gives "$". An empty run throws WfException, passed on through sneakyThrow because this
     * method declares no checked exception.
     */
    public final String readName () {
        try {
            StringBuilder sbName = new StringBuilder("");
            String name;
            boolean isPlainText = false;
            char c = '?';
            // Look for [a-zA-Z0-9_.:-]+
            for (; this.position < this.pageLength; ++this.position ) {
                c = this.pageHtml.charAt(this.position);

                if (!isNameChar(c))
                    break;

                // names containing non-letters are treated as plain text
                if (!isPlainText) {
                    // Collecting stops at the first non-letter, but the loop still consumes the
                    // whole run, so the cursor ends after it.
                    sbName.append(c);
                    if (!Character.isLetter(c))
                        isPlainText = true;
                }
            }
            name = isPlainText ? "$" : sbName.toString();

            if (name.length() == 0)
                throw new WfException(
                        "DecodeName: Name not found. Http body index="+ (this.position - 1)+", char=" + c);
            return name;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * True only when both formStart and formEnd are above 0.
     */
    public final boolean hasForm() {
        return this.formStart > 0 && this.formEnd > 0;
    }

    /**
     * Looks at the cursor: "/>" ends the element and ">" means content follows, and both are
     * consumed; anything else means another attribute. Fewer than two characters left also counts
     * as the end, so a '>' that is the last character is not consumed.
     */
    public final ATTR_LIST_STATUS getAttributeStatus( ) {
        if (this.position + 1 >= this.pageLength)
            return ATTR_LIST_STATUS.ALS_ELEMENT_END;

        char currChar = this.pageHtml.charAt(this.position);
        char nextChar = this.pageHtml.charAt(this.position + 1);
        if (currChar == '/' && nextChar == '>') {
            this.position += 2;
            return ATTR_LIST_STATUS.ALS_ELEMENT_END;
        }
        if (currChar == '>') {
            ++this.position;
            return ATTR_LIST_STATUS.ALS_ELEMENT_CONTENT;
        }
        return ATTR_LIST_STATUS.ALS_MORE_ATTRIBUTES;
    }

    /**
     * State of nextRandom: the tick value at the last reseed and the running seed.
     */
    public long nextRandomTickTime;
    public double nextRandomSeed;

    /**
     * Returns a value from 0.000 to 0.999 in steps of 0.001 for building ids. The seed is reset to
     * the current tick, local time modulo 10000, when more than 1000 ticks have passed since the
     * last reset. Each call multiplies the seed by 6537, keeps it modulo 65536 and divides its
     * last three digits by 1000. Example: seed 3 gives 19611, whose last digits 611 give 0.611.
     */
    public final double nextRandom( ) {
        // The cast to short loses nothing, since the remainder lies below 10000 in magnitude.
        long currTickTime = (short) (localTime() % 10000L);
        if ((currTickTime - this.nextRandomTickTime) > 1000) {
            this.nextRandomTickTime = currTickTime;
            this.nextRandomSeed = this.nextRandomTickTime;
        }

        this.nextRandomSeed = this.nextRandomSeed*6537;
        this.nextRandomSeed = (long)this.nextRandomSeed%65536;

        return (long)this.nextRandomSeed%1000/1000.0;
    }

    /**
     * Text before the first "://" of the page URL, or "" when there is none; a null or empty URL
     * gives WfStringUtils.NullString().
     */
    public final String getUrlScheme( ) {
        if (this.htmlPageUrl == null || this.htmlPageUrl.length() == 0)
            return WfStringUtils.NullString();

        int pos = this.htmlPageUrl.indexOf("://");
        return pos == -1 ? "" : this.htmlPageUrl.substring(0, pos);
    }

    /**
     * Moves the cursor to the next '<', or to pageLength when none is left, so callers can test
     * position against pageLength.
     */
    public final void skipToTag( ) {
        this.position = this.pageHtml.indexOf('<', this.position);
        if (this.position == -1)
            this.position = this.pageLength;
    }

    /**
     * Stops at the page end, so callers must check position before reading a character.
     */
    public final void skipWhitespace( ) {
        while (this.position < this.pageLength && Character.isWhitespace(this.pageHtml.charAt(this.position)))
            ++this.position;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked and does nothing at run time, so the
        // original throwable propagates unchanged, checked or not; the RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

    /**
     * ET_KEEP makes getNextElement store the text up to the closing tag as the element's content;
     * ET_IGNORE leaves content unset, except that select content is skipped.
     */
    public enum ELEMENT_CONTENT {
        ET_KEEP,
        ET_IGNORE
    }

    /**
     * Result of getAttributeStatus: another attribute follows, the element ended without content
     * ("/>" or the page end), or '>' was read and content follows.
     */
    public enum ATTR_LIST_STATUS {
        ALS_MORE_ATTRIBUTES,
        ALS_ELEMENT_END,
        ALS_ELEMENT_CONTENT
    }

    /**
     * Whether buildTagString ends an opening tag with a space, to match a tag with attributes, or
     * with '>'.
     */
    public enum TAG_ATTR {
        TA_HAS_ATTRIBUTES,
        TA_NO_ATTRIBUTES
    }

    /**
     * Selects the opening "<name" or the closing "</name>" form in buildTagString and findTag.
     */
    public enum TAG_POS {
        TP_OPEN,
        TP_CLOSE
    }
}
