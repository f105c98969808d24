/*
 * Reads a whisperplay XML resource for one package and turns each service element into a
 * ServiceDescription appended to services. parse walks the tree with nested next() loops. The text
 * of each child element is copied into an AssetPackManagerFactory, and once a service's children
 * end, that factory is handed to the ServiceDescription constructor. Service ids found in a call
 * are joined into foundServices and logged at the end, unless the package name contains one of
 * knownAppNames. context and configProvider are fixed at construction, while currentPackage,
 * foundServices and services change with each parse call.
 */
package app.vallavex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import app.discovery.DescribedDiscoverable;
import app.discovery.Discoverable;

import app.discovery.rpc.DeviceFlag;
import app.discovery.rpc.EncryptionType;
import app.discovery.rpc.ScopeType;

import app.platform2.AssetPackManagerFactory;
import app.platform2.ScalarEncoder;

import app.cymeren.WhisperLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParserException;

import strings.StringUtils;

public class CymerenConfigParser {
    public final Context context;
    public String currentPackage;
    public List<Discoverable> configs = new LinkedList();
    public final ScalarEncoder configProvider;
    /**
     * Holds the service ids found by the latest parse call, each followed by ", ", so ids a and b
     * give "a, b, ".
     */
    public String foundServices;
    /**
     * Case-insensitive substrings of package names whose found-services log line is suppressed.
     */
    public final List<String> knownAppNames = Arrays.asList("netflix", "hulu", "youtube", "facebook");
    /**
     * Grows with every parse call and is never cleared here; a service without an id adds a null
     * entry.
     */
    public List<DescribedDiscoverable> services = new LinkedList();

    public CymerenConfigParser(Context context2, ScalarEncoder scalarEncoder) {
        this.context = context2;
        this.configProvider = scalarEncoder;
    }

    /**
     * Expects the parser to be positioned before the root element; str becomes the package name of
     * every service built in this call. Event code 2 is XmlPullParser.START_TAG and 3 is END_TAG
     * throughout.
     */
    public void parse(XmlResourceParser xmlResourceParser, String str) throws Resources.NotFoundException, PackageManager.NameNotFoundException, XmlPullParserException, IOException {
        this.currentPackage = str;
        // The result of this first next() is discarded; only the second event is checked for the
        // whisperplay start tag.
        xmlResourceParser.next();
        this.foundServices = "";
        if (xmlResourceParser.next() != 2 || !xmlResourceParser.getName().equals("whisperplay")) {
            WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, aborting", null);
            return;
        }
        // Each top-level child of whisperplay is either services, handled below, or skipped whole;
        // the loop stops at the first event that is not a start tag.
        while (xmlResourceParser.next() == 2) {
            if (xmlResourceParser.getName().equals("services")) {
                // Each consecutive service start tag yields one entry in services; the loop ends
                // at the first event that is not a service start tag, normally the services end
                // tag.
                while (xmlResourceParser.next() == 2 && xmlResourceParser.getName().equals("service")) {
                    List<DescribedDiscoverable> list = this.services;
                    AssetPackManagerFactory factory = new AssetPackManagerFactory();
                    factory.notifier = this.context;
                    factory.extractor = this.currentPackage;
                    // Every child read here ends with nextText(), which leaves the parser on that
                    // child's end tag, so the next call to next() reaches the following sibling or
                    // the service end tag.
                    while (xmlResourceParser.next() == 2) {
                        String name = xmlResourceParser.getName();
                        if (name.equals("sid")) {
                            factory.storage = xmlResourceParser.nextText();
                        } else if (name.equals("accessLevel")) {
                            ScopeType scopeType = ScopeType.fromString(xmlResourceParser.nextText());
                            if (scopeType != null) {
                                ((List) factory.downloader).add(scopeType);
                            } else {
                                WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null);
                            }
                        } else if (name.equals("accessLevels")) {
                            // accessLevels holds a list of child elements. The text of each child
                            // is parsed the same way as a single accessLevel, and unknown values
                            // are logged and dropped.
                            while (xmlResourceParser.next() == 2) {
                                ScopeType scopeType = ScopeType.fromString(xmlResourceParser.nextText());
                                if (scopeType != null) {
                                    ((List) factory.downloader).add(scopeType);
                                } else {
                                    WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Access Level Not Parsed", null);
                                }
                            }
                        } else if (name.equals("security")) {
                            EncryptionType encryptionType = EncryptionType.fromString(xmlResourceParser.nextText());
                            if (encryptionType != null) {
                                ((List) factory.verifier).add(encryptionType);
                            } else {
                                WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                            }
                        } else if (name.equals("securities")) {
                            while (xmlResourceParser.next() == 2) {
                                EncryptionType encryptionType = EncryptionType.fromString(xmlResourceParser.nextText());
                                if (encryptionType != null) {
                                    ((List) factory.verifier).add(encryptionType);
                                } else {
                                    WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                                }
                            }
                        } else if (name.equals("startAction")) {
                            factory.fileStorage = xmlResourceParser.nextText();
                        } else if (name.equals("startService")) {
                            factory.assetProvider = xmlResourceParser.nextText();
                        } else if (name.equals("flags")) {
                            // Flag names must match the DeviceFlag constants exactly, case
                            // included; any other name is logged and dropped.
                            while (xmlResourceParser.next() == 2) {
                                String flagName = xmlResourceParser.nextText();
                                DeviceFlag deviceFlag;
                                if ("EMPTY_FLAGS".equals(flagName)) {
                                    deviceFlag = DeviceFlag.EMPTY_FLAGS;
                                } else if ("REQUIRE_DEVICE_CONN_INFO".equals(flagName)) {
                                    deviceFlag = DeviceFlag.REQUIRE_DEVICE_CONN_INFO;
                                } else if ("REQUIRE_DEVICE".equals(flagName)) {
                                    deviceFlag = DeviceFlag.REQUIRE_DEVICE;
                                } else if ("CONNECTABLE_WHILE_SLEEPING".equals(flagName)) {
                                    deviceFlag = DeviceFlag.CONNECTABLE_WHILE_SLEEPING;
                                } else if ("REQUIRE_SYMMETRIC_DISCOVERY".equals(flagName)) {
                                    deviceFlag = DeviceFlag.REQUIRE_SYMMETRIC_DISCOVERY;
                                } else if ("HIGH_BANDWIDTH".equals(flagName)) {
                                    deviceFlag = DeviceFlag.HIGH_BANDWIDTH;
                                } else {
                                    deviceFlag = null;
                                }
                                if (deviceFlag != null) {
                                    ((List) factory.listener).add(deviceFlag);
                                } else {
                                    WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Security Level Not Parsed", null);
                                }
                            }
                        } else if (name.equals("version")) {
                            // Short.valueOf accepts -32768 to 32767, so "3" stores 3, while
                            // "70000" or "v3" is logged and leaves installer untouched.
                            String versionText = xmlResourceParser.nextText();
                            try {
                                factory.installer = Short.valueOf(versionText);
                            } catch (NumberFormatException e) {
                                ErrorLogger.logError("Invalid Whisperplay XML, Version Level Not Parsed:", versionText, "CymerenConfig", null);
                            }
                        } else if (name.equals("appData")) {
                            factory.locationProvider = xmlResourceParser.nextText();
                        } else {
                            // Unrecognized child tags are only logged; their content is not read.
                            ErrorLogger.logError("Imparseable Tag ", name, "CymerenConfig", null);
                        }
                    }
                    ServiceDescription serviceDescription;
                    // A service without a sid is logged and stored as null instead of as a
                    // ServiceDescription.
                    if (StringUtils.isEmpty((String) factory.storage)) {
                        WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, Service ID must be specified", null);
                        serviceDescription = null;
                    } else {
                        this.foundServices = new StringBuilder().append(this.foundServices).append((String) factory.storage).append(", ").toString();
                        // configProvider is checked only when a service is actually built, so a
                        // null configProvider throws NullPointerException on the first service
                        // that has an id.
                        Objects.requireNonNull(this.configProvider);
                        serviceDescription = new ServiceDescription(factory);
                    }
                    list.add(serviceDescription);
                }
            } else if (xmlResourceParser.getEventType() != 2) {
                throw new IllegalStateException();
            } else {
                // Skip the unknown element including all of its children
                int i = 1;
                while (i != 0) {
                    int next = xmlResourceParser.next();
                    if (next != 2) {
                        if (next == 3) {
                            i--;
                        }
                    } else {
                        i++;
                    }
                }
            }
        }
        // z becomes true when the package name contains any known app name, ignoring case; for
        // example, com.netflix.ninja matches netflix, which suppresses the found-services log.
        boolean z = false;
        Iterator<String> it = this.knownAppNames.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            if (this.currentPackage.toLowerCase().contains(it.next().toLowerCase())) {
                z = true;
                break;
            }
        }
        if (!z) {
            WhisperLog.logInfo("CymerenConfig", new StringBuilder("Found services: ").append(this.foundServices).append(" for package: ").append(this.currentPackage).toString(), null);
        }
        // After the loop the parser must sit on the whisperplay end tag. The parser is closed
        // either way, and a mismatch is logged first.
        if (xmlResourceParser.getEventType() == 3 && xmlResourceParser.getName().equals("whisperplay")) {
            xmlResourceParser.close();
        } else {
            WhisperLog.logSevere("CymerenConfig", "Invalid Whisperplay XML, aborting", null);
            xmlResourceParser.close();
        }
    }
}
