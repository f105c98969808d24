/*
 * Endpoint discovery service that matches subscribed service filters against cached device
 * sessions and pushes results to callbacks. subscribe and refresh register a filter and callback
 * in filterRegistry, start searches, and immediately notify with the current matches.
 * onDevicesUpdated recomputes each filter's result list from cache merge results. Timed searches
 * are tracked in refreshingExplorerIds and pendingSearches. They finish through onSearchComplete,
 * or through a SearchTask timeout that cancels the remaining explorers. The announce-state lock is
 * always taken before the filterRegistry monitor, and the refreshingExplorerIds monitor also
 * guards pendingSearches.
 */
package app.discovery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.RejectedExecutionException;

import app.discovery.rpc.DescriptionEntry;
import api.Device;
import app.discovery.rpc.DeviceCallback;
import app.discovery.rpc.DeviceSession;
import app.discovery.rpc.DiscoveryProcessor;
import api.EndpointCallbacks;
import app.discovery.rpc.Marker;
import api.ServiceEntry;
import collection.FilterRegistry;
import matching.ServiceFilter;
import rpc.EndpointHandler;
import rpc.ParseException;
import services.AbstractService;
import text.StringHelper;
import app.cymeren.DeviceConnection;
import app.cymeren.ThreadUtils;
import app.cymeren.CymeRenUtil;
import app.cymeren.WhisperLog;

public class SessionState extends AbstractService implements Marker {
  /**
   * Description this service publishes; createService returns this one instance, built in the
   * static block.
   */
  public static DescriptionEntry endpointDescription;
  /**
   * Search timeout used by scheduleSearchTimeout; the static block sets it to 60000 ms, which is
   * one minute.
   */
  public static int searchIntervalMillis;
  /**
   * Converter handed to the callback cache when a listener is registered, so EndpointCallbacks
   * connections can be built for it.
   */
  public static EndpointCallbacks.Endpoint.Converter callbackConverter;
  public final RegistrarService registrar;
  /**
   * Holds the connections and executors for callbacks; invokeCallback looks up a callback's data
   * here, and a missing entry leads to unsubscribing.
   */
  public final CallbackConnectionCache callbackCache;
  /**
   * Explorer ids whose timed search is still running; its monitor is also the lock for
   * pendingSearches.
   */
  public List<String> refreshingExplorerIds;
  /**
   * Timed searches waiting for their explorers to finish; each one gets a REFRESH_COMPLETE once
   * its active explorer set is empty.
   */
  public List<RefreshFilter> pendingSearches;
  /**
   * Only one timer is kept: scheduleSearchTimeout cancels the previous one before creating the
   * next.
   */
  public Timer searchTimer;
  /**
   * The callbacks and the last results for each filter.
   */
  public FilterRegistry filterRegistry;

  /**
   * Device that the same-account checks in evaluateFilter compare remote devices against.
   */
  public Device localDevice;

  public SessionState(
      RegistrarService registrar,
      CallbackConnectionCache callbackCache) {
    this.refreshingExplorerIds = new ArrayList<>();
    this.pendingSearches = new ArrayList<>();
    this.searchTimer = null;
    this.registrar = registrar;
    this.callbackCache = callbackCache;
    filterRegistry = new FilterRegistry(1);
  }

  static {
    SessionState.endpointDescription =
        new DescriptionEntry("amzn.endpoint", null, 3, 0, 0, (short) 1);
    SessionState.searchIntervalMillis = 60000;
    SessionState.callbackConverter = new EndpointCallbacks.Endpoint.Converter();
  }

  @Override
  public Object getOwner(){
    return this;
  }
  
  @Override
  public DescriptionEntry createService() {
    return SessionState.endpointDescription;
  }

  @Override
  public Class<?>[] getListenerTypes() {
    return new Class<?>[]{EndpointCallbacks.class};
  }

  /**
   * An IllegalArgumentException from the cache is logged and swallowed, so subscribe still records
   * the callback in the registry.
   */
  public final void addListener(DeviceCallback cb) {
    try {
      callbackCache.addCallbackConnection(cb, SessionState.callbackConverter,
          EndpointCallbacks.class);
    } catch (final IllegalArgumentException e) {
      WhisperLog.logWarning("EndpointDiscoveryService",
          "Illegal add listener argument: " + CymeRenUtil.describeCallback(cb) + " Reason:"
              + e.getMessage(), null);
    }
  }

  /**
   * <p>
   * Subscribes the callback to the services that match the filter.
   * </p>
   *
   * @param filter filter for matching against existing services.
   * @param callback callback for listening to service updates.
   * @throws IllegalArgumentException if filter or callback is null.
   */
  public void subscribe(Map<String, String> filter, DeviceCallback callback) {
    if (filter == null) {
      throw new IllegalArgumentException("filter cannot be null.");
    }
    if (callback == null) {
      throw new IllegalArgumentException("callback cannot be null.");
    }
    // Lock order is the announce-state lock first, then filterRegistry; refresh uses the same
    // order.
    synchronized (registrar.discoveryManager.announceState.lock) {
      synchronized (filterRegistry) {
        final ServiceFilter serviceFilter = new ServiceFilter(filter);
        List<DeviceCallback> callbacks = filterRegistry.getCallbacks(serviceFilter);
        // A callback already registered for this filter is not added again, but the searches and
        // the immediate notification below still run, so a repeated subscribe restarts the
        // searches and resends the current results.
        if (!callbacks.contains(callback)) {
          addListener(callback);
          filterRegistry.addCallback(serviceFilter, callback);
        }
        // Runs after the callback is registered, so the any-account scan in turnOnAnyAccountSearch
        // already sees this filter.
        turnOnAnyAccountSearch(serviceFilter);
        turnOnTimedSearch(serviceFilter, callback);

        // notifyListeners also stores this list as the filter's last result, which
        // onDevicesUpdated later uses as its starting point.
        notifyListeners(serviceFilter, getServicesForFilter(serviceFilter));
      }
    }
  }

  /**
   * A filter without a service name yields an empty list, and verifyConnectivity is not called in
   * that case.
   */
  public final List<ServiceEntry> getServicesForFilter(final ServiceFilter serviceFilter) {
    final String serviceName = serviceFilter.getServiceName();

    if (StringHelper.isEmpty(serviceName)) {
      return Collections.emptyList();
    }
    List<DeviceSession>  sessions;
    final AnnounceState svc = registrar.discoveryManager.announceState;
    synchronized (svc.lock) {
      // Only the cache lookup runs under the announce-state lock; the filtering below runs without
      // it.
      sessions = (svc.cache.lookup(serviceName));
    }
    List<ServiceEntry> testList = new ArrayList<>();
    List<Device> testDeviceList = new ArrayList<>();
    for (DeviceSession p : sessions) {
      final Device device = p.device;
      // Only the first description of each session is reported.
      DescriptionEntry descriptionEntry = p.services.get(0);
      // No changed routes and no pending channels are needed for a plain lookup, so
      // pendingChannels stays null here.
      FilterResult filterResult = evaluateFilter(serviceFilter, device, Collections.emptyList(), false);
      if (FilterResult.isPassed(filterResult)) {
        WhisperLog.logFine("EndpointDiscoveryService", String.format(
            "getServicesForFilter: adding: Device: %s, Description: %s, channel: %s",
            CymeRenUtil.describeDevice(device), descriptionEntry, filterResult.channels), null);
        testList.add(new ServiceEntry(device, descriptionEntry, filterResult.channels));
        // Each passing device is listed once for the connectivity check, even when several of its
        // sessions pass.
        if (!testDeviceList.contains(device)) {
          testDeviceList.add(device);
        }
      } else {
        WhisperLog.logFine("EndpointDiscoveryService",
            "getServicesForFilter: did not pass filter, uuid=" + device.uuid, null);
      }
    }
    // A failing connectivity check is logged and does not prevent the matches from being returned.
    try {
      registrar.discoveryManager.verifyConnectivity(testDeviceList);
    } catch (Exception e) {
      WhisperLog.logSevere("RegistrarService", "Exception in Connectivity Verifier", e);
    }
    return testList;
  }

  /**
   * SERVICE_UPDATE delivers a service list to the listener; REFRESH_COMPLETE delivers only the
   * filter key.
   */
  public enum EventType {
    SERVICE_UPDATE, REFRESH_COMPLETE
  }

  /**
   * Filter result. When {@link #matchedChannels} is not empty and {@link #passed} is {@code true},
   * the filter result can be considered passed.
   */
  public static class FilterResult {
    /** The channels of the filter, with the first matched channel moved to the front. */
    public List<String> channels;
    /** The matched channels that are not among the changed routes. */
    public List<String> pendingChannels;
    /** The channels the device has a route for. */
    public List<String> matchedChannels;
    /** If filter can be considered passed. */
    public boolean passed = false;

    /**
     * @return {@code true} if {@link #matchedChannels} is not empty and {@link #passed} is
     *     {@code true}.
     */
    public static boolean isPassed(FilterResult result) {
      return result.passed && !result.matchedChannels.isEmpty();
    }
  }

  /**
   * Invoke callback.
   *
   * @param cb callback
   * @param filter service filter
   * @param event event type to invoke
   * @param services services to pass to the callback
   */
  public final void invokeCallback(final DeviceCallback cb, final ServiceFilter filter,
      final EventType event, final List<ServiceEntry> services) {
    // The copy lets the device be swapped for the registrar's current one without altering the
    // callback stored in filterRegistry; unsubscribe still receives the original cb.
    final DeviceCallback copy = new DeviceCallback(cb);
    Device dev = CymeRenUtil.getDevice2(copy.device.uuid);
    if (dev != null){
      copy.device = dev;
    }
    else {
      WhisperLog.logFine("CymeRenUtil", "Cannot refresh device "
          + CymeRenUtil.describeDevice(copy.device) + " as it is not present in Registrar.", null);
    }
    DeviceConnection.ConnectionTag<EndpointCallbacks.Listener> connectionTag =
        new DeviceConnection.ConnectionTag<EndpointCallbacks.Listener>() {
          @Override
          public void onFailure(final int code) throws ParseException {
            WhisperLog.logSevere("EndpointDiscoveryService",
                "Failed to connect to service updated callback: " + code, null);
            // Only failure code 1006 drops the subscription; any other code is just logged.
            if (code == 1006) {
              unsubscribe(filter, cb);
            }
          }

          @Override
          public boolean onSuccess(final EndpointCallbacks.Listener object)
              throws ParseException {
            // The listener's boolean result is returned to the connection layer as the outcome of
            // the call.
            switch (event) {
              case SERVICE_UPDATE:
                WhisperLog.logInfo("EndpointDiscoveryService",
                    String.format("servicesUpdate: cb=%s filter=%s count=%d",
                        CymeRenUtil.describeCallback(copy), filter, services.size()), null);
                return object.onServicesUpdated(filter.key, services);
              case REFRESH_COMPLETE:
                WhisperLog.logInfo("EndpointDiscoveryService",
                    String.format("refreshComplete cb:%s, filter:%s",
                        CymeRenUtil.describeCallback(copy), filter), null);
                return object.onRefresh(filter.key);
              default:
                throw new ParseException("Method is not found: " + event);
            }
          }
        };
    // 1: invoked, 2: rejected by the executor, 3: no callback data
    CallbackConnectionCache.CallbackData callbackData = callbackCache.getCallbackData(copy);
    int invokeResult;
    if (callbackData != null) {
      try {
        // The listener runs later on the callback's own executor, so invokeCallback returns before
        // the callback is delivered.
        callbackData.executor.execute(callbackCache.new CallbackTask(copy, connectionTag, callbackData));
        invokeResult = 1;
      } catch (RejectedExecutionException e) {
        WhisperLog.logInfo("CallbackConnectionCache",
            "couldn't invoke callback on executor. reason: " + e.getMessage(), null);
        invokeResult = 2;
      }
    } else {
      WhisperLog.logInfo("CallbackConnectionCache",
          "No callback data found when trying to invoke callback: "
              + CymeRenUtil.describeCallback(copy), null);
      invokeResult = 3;
    }
    // A callback with no cached data is unsubscribed from this filter; a rejected execution only
    // logs, and the subscription stays.
    if (invokeResult == 3) {
      unsubscribe(filter, cb);
    } else if (invokeResult == 2) {
      WhisperLog.logWarning("EndpointDiscoveryService",
          "RejectedExecutionException when invokeCachedCallbackForDevice for "
              + CymeRenUtil.describeCallback(cb), null);
    }
  }

  /**
   * Decides whether a device matches a filter and which channels to report. If the filter's
   * Channels are "inet,cloud" and the device only has a cloud route, matchedChannels is [cloud]
   * and channels becomes [cloud, inet]. With changedRoutes [cloud] and includePendingChannels set,
   * pendingChannels is then empty.
   */
  public final FilterResult evaluateFilter(ServiceFilter filter, Device device,
      List<String> changedRoutes, boolean includePendingChannels) {
    // Filter out devices that don't belong to this account; a score of 1337 counts as the same account
    if (filter.sameAccountOnly) {
      final Device localDevice = this.localDevice;
      final Device remoteDevice = device;
      boolean sameAccount = true;
      // In the same-account-only branch, a device with a "cloud" route passes whatever its match
      // score is.
      if (filter.sameAccountOnly.booleanValue() && !remoteDevice.routes.containsKey("cloud") && 1337 != CymeRenUtil.matchScore(remoteDevice, localDevice)){
        sameAccount = false;
      }
      if (!sameAccount) {
        return new FilterResult();
      }
    } else {
      final Device localDevice = this.localDevice;
      // Otherwise the account check applies only when the filter reports isSameAccount.
      if (filter.isSameAccount() && 1337 != CymeRenUtil.matchScore(device, localDevice)) {
        return new FilterResult();
      }
    }
    List<String> filterChannels = filter.parseList(filter.params.get("Channels"));
    List<String> matchedChannels;
    // With no Channels parameter, every route key of the device counts as matched, and channels
    // stays the empty parsed list.
    if (filterChannels.isEmpty()) {
      // Accept all routes.
      matchedChannels = new ArrayList<String>(device.routes.keySet());
    } else {
      matchedChannels = new ArrayList<>(filterChannels);
      // Remove the channels the device has no route for.
      for (int i = matchedChannels.size() - 1; i >= 0; --i) {
        if (!device.routes.containsKey(matchedChannels.get(i))) {
          matchedChannels.remove(i);
        }
      }
      // Move the first matched channel to the front.
      if (filterChannels.size() > 1 && !matchedChannels.isEmpty()) {
        // The list returned by parseList is reordered in place; with a single filter channel the
        // order is left unchanged.
        filterChannels.remove(matchedChannels.get(0));
        filterChannels.add(0, matchedChannels.get(0));
      }
    }
    final FilterResult result = new FilterResult();
    result.passed = true;
    result.channels = filterChannels;
    result.matchedChannels = matchedChannels;
    // pendingChannels is set only when requested and stays null otherwise, so callers read it only
    // after passing true.
    if (includePendingChannels) {
      // Drop the channels that are among the changed routes
      result.pendingChannels = new ArrayList<>(matchedChannels);
      for (int i = result.pendingChannels.size() - 1; i >= 0; i--) {
        if (changedRoutes.contains(result.pendingChannels.get(i))) {
          result.pendingChannels.remove(i);
        }
      }
    }
    return result;
  }

  /**
   * Called when device cache is changed.
   *
   * @param results list of merge results containing updated services.
   */
  public void onDevicesUpdated(final List<AnnounceState.MergeResult> results) {
    // Compute new services.
    synchronized (filterRegistry) {
      // Each subscribed filter starts from its last stored result and is updated by every merge
      // result in turn.
      for (final ServiceFilter filter
          : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) filterRegistry.filterCallbacks).keySet()) {
        boolean servicesUpdated = false;
        List<ServiceEntry> newServices = new ArrayList<>();
        newServices.addAll(
            ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) filterRegistry.filterResults).get(filter));
        List<ServiceEntry> passiveSearchServices = new ArrayList<ServiceEntry>();
        for (AnnounceState.MergeResult result : results) {
          Map<String, DescriptionEntry> svcLost = (result.svcLost != null) ? result.svcLost
              : Collections.<String, DescriptionEntry>emptyMap();
          // A lost service with the filter's name removes that device's entry; only its first
          // entry is removed.
          if (svcLost.containsKey(filter.getServiceName())) {
            // If the removed service matches the search name, remove from list.
            ServiceEntry toRemove = removeMatchingService(newServices, result.snapshot.device.uuid);
            servicesUpdated |= toRemove != null;
          } else {
            DescriptionEntry description =
                (DescriptionEntry) result.getSvcFound().get(filter.getServiceName());
            ServiceEntry newService = null;
            if (description == null) {
              // Look up the description when the device, its routes or its services changed
              if (result.deviceChanged || !result.getRoutesChanged().isEmpty()
                  || result.getSvcChanged().containsKey(filter.getServiceName())) {
                // The first snapshot service whose friendlyName equals the filter's name replaces
                // the device's current entry.
                for (DescriptionEntry desc : result.snapshot.services != null ? result.snapshot.services : Collections.<DescriptionEntry>emptyList()) {
                  if (desc.friendlyName.equals(filter.getServiceName())) {
                    description = desc;
                    ServiceEntry toRemove =
                        removeMatchingService(newServices, result.snapshot.device.uuid);
                    servicesUpdated |= toRemove != null;
                    FilterResult filterResult = evaluateFilter(filter, result.snapshot.device,
                        result.getRoutesChanged(), toRemove != null);
                    if (FilterResult.isPassed(filterResult)) {
                      newService = new ServiceEntry(result.snapshot.device, description,
                          filterResult.channels);
                      if (toRemove != null) {
                        // A re-found device goes to passiveSearchServices when none of its matched
                        // channels are unchanged routes or the service itself changed; otherwise
                        // it stays in the main list.
                        if (filterResult.pendingChannels.isEmpty()
                            || result.getSvcChanged().containsKey(filter.getServiceName())) {
                          passiveSearchServices.add(newService);
                        } else {
                          newServices.add(newService);
                        }
                      } else {
                        newServices.add(newService);
                      }
                    }
                    break;
                  }
                }
              }
            } else {
              // A newly found service is evaluated and appended without removing any earlier entry
              // for the same device.
              FilterResult filterResult =
                  evaluateFilter(filter, result.snapshot.device, result.getRoutesChanged(), false);
              if (FilterResult.isPassed(filterResult)) {
                newService = new ServiceEntry(result.snapshot.device, description,
                    filterResult.channels);
                newServices.add(newService);
              }
            }
            servicesUpdated |= newService != null;
          }
        }
        // With passive entries, listeners get two updates: first without them, then with them. For
        // example, [A] followed by [A, B]. The later full list is what remains stored.
        if (servicesUpdated) {
          if (!passiveSearchServices.isEmpty()) {
            List<ServiceEntry> activeSearchServices = new ArrayList<>();
            activeSearchServices.addAll(newServices);
            notifyListeners(filter, activeSearchServices);
            newServices.addAll(passiveSearchServices);
          }
          notifyListeners(filter, newServices);
        }
      }
    }
  }

  /**
   * Only the first entry whose device uuid equals deviceId is removed and returned; null means no
   * entry matched.
   */
  public static ServiceEntry removeMatchingService(List<ServiceEntry> list, String deviceId) {
    for (int i = 0, l = list.size(); i < l; i++) {
      if (deviceId.equals(list.get(i).device.uuid)) {
        return list.remove(i);
      }
    }
    return null;
  }

  /**
   * Notify listeners of updated services.
   *
   * @param filter the filter corresponding to the services
   * @param services updated list of services
   */
  public final void notifyListeners(final ServiceFilter filter, final List<ServiceEntry> services) {
    ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) filterRegistry.filterResults).put(filter, services);
    // The list has already been stored as the filter's result at this point, even when no callback
    // is registered.
    final SessionState.EventType eventType = SessionState.EventType.SERVICE_UPDATE;
    List<DeviceCallback> callbacks = filterRegistry.getCallbacks(filter);
    if (callbacks.isEmpty()) {
      WhisperLog.logWarning("EndpointDiscoveryService",
          String.format("There is no callback for filter:%s", filter), null);
    } else {
      WhisperLog.logFine("EndpointDiscoveryService", String.format("Listener count for %s is %d",
          filter, callbacks.size()), null);
      // Each callback is queued separately; a callback that is missing from the cache is
      // unsubscribed inside invokeCallback.
      for (DeviceCallback cb : callbacks) {
        invokeCallback(cb, filter, eventType, services);
      }
    }
  }

  /**
   * A null name, which the timeout uses, completes every pending search. A non-null name that is
   * not in refreshingExplorerIds is ignored. Completion callbacks run after the lock is released.
   */
  public void onSearchComplete(String friendlyName) {
    List<RefreshFilter> remainingSearch = new ArrayList<RefreshFilter>();
    synchronized (refreshingExplorerIds) {
      if (friendlyName != null && !refreshingExplorerIds.remove(friendlyName)) {
        return;
      }
      WhisperLog.logFine("EndpointDiscoveryService",
          String.format("searchComplete with %s, refreshingExplorerIds is now: %s", friendlyName,
              refreshingExplorerIds),
          null);
      Iterator<RefreshFilter> iterator = pendingSearches.iterator();
      while (iterator.hasNext()) {
        RefreshFilter pendingSearch = iterator.next();
        if (friendlyName == null) {
          pendingSearch.activeExplorerIds.clear();
        } else {
          // For example, if a search waits on explorers [a, b], completing a leaves [b], and
          // completing b then fires its REFRESH_COMPLETE.
          pendingSearch.activeExplorerIds.remove(friendlyName);
        }
        WhisperLog.logFine("EndpointDiscoveryService",
            String.format("updated activeExplorerIds to %s for filter %s",
                pendingSearch.activeExplorerIds, pendingSearch.filter),
            null);
        if (pendingSearch.activeExplorerIds.isEmpty()) {
          remainingSearch.add(pendingSearch);
          iterator.remove();
        }
      }
    }
    for (RefreshFilter refresh : remainingSearch) {
      // No service list is passed, because a REFRESH_COMPLETE delivers only the filter key.
      invokeCallback(refresh.callback, refresh.filter, EventType.REFRESH_COMPLETE, null);
    }
  }

  /**
   * Activate timed search for the filter.
   *
   * @param filter the filter map
   * @param cb callback
   * @return true if success
   */
  public boolean refresh(final Map<String, String> filter, final DeviceCallback cb) {
    // Returns false for a filter that is not timed or for a callback that is not yet subscribed to
    // it. Otherwise it drops the stored result, restarts the timed search and resends the current
    // matches.
    WhisperLog.logInfo("EndpointDiscoveryService", String.format("refresh: %s", filter), null);

    if (filter == null) {
      throw new IllegalArgumentException("filter cannot be null.");
    }
    if (cb == null) {
      throw new IllegalArgumentException("callback cannot be null.");
    }
    // Process the refresh filter.
    final ServiceFilter serviceFilter = new ServiceFilter(filter);
    if (!serviceFilter.isTimedSearch()) {
      WhisperLog.logFine("EndpointDiscoveryService", "Skip refresh. Not a timed search", null);
      return false;
    }
    synchronized (registrar.discoveryManager.announceState.lock) {
      synchronized (filterRegistry) {
        // Filter must already exist for device
        if (!filterRegistry.getCallbacks(serviceFilter).contains(cb)) {
          WhisperLog.logFine("EndpointDiscoveryService",
              "Skip refresh. Do not know the filter/callback", null);
          return false;
        }
        ((ConcurrentMap<ServiceFilter, List<ServiceEntry>>) filterRegistry.filterResults)
            .remove(serviceFilter);
        // The stored result is removed first, so the notification below replaces it with a fresh
        // lookup.
        turnOnTimedSearch(serviceFilter, cb);

        notifyListeners(serviceFilter, getServicesForFilter(serviceFilter));
        return true;
      }
    }
  }

  /**
   * Only local callbacks have their connection removed; other callbacks are left in the cache.
   */
  public final void removeListener(DeviceCallback callback) {
    try {
      if (callbackCache.isLocalCallback(callback)) {
        callbackCache.removeConnectionById(CallbackConnectionCache.getCallbackId(callback));
      }
    } catch (final IllegalArgumentException e) {
      WhisperLog.logWarning("EndpointDiscoveryService",
          "Illegal remove listener argument: "
              + CymeRenUtil.describeCallback(callback) + " Reason:"
              + e.getMessage(), null);
    }
  }

  /**
   * Removes the callback from the filter and drops its pending timed searches. The listener is
   * removed when no filter uses the callback anymore.
   *
   * @param filter the filter
   * @param callback the callback
   */
  public final void unsubscribe(final ServiceFilter filter, final DeviceCallback callback) {
    // The listener connection is dropped only when no other filter still lists the callback.
    if (callback == null) {
      throw new IllegalArgumentException("callback cannot be null.");
    }
    synchronized (filterRegistry) {
      filterRegistry.removeCallback(filter, callback);
      boolean contains = false;
      for (List<DeviceCallback> callbacks
          : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) filterRegistry.filterCallbacks).values()) {
        if (callbacks.contains(callback)) {
          contains = true;
          break;
        }
      }
      if (!contains) {
        this.removeListener(callback);
      }
    }
    // Pending timed searches for this filter whose callback matches are dropped, so they never get
    // a REFRESH_COMPLETE.
    synchronized (refreshingExplorerIds) {
      Iterator<RefreshFilter> iterator = pendingSearches.iterator();
      while (iterator.hasNext()) {
        RefreshFilter pendingSearch = iterator.next();
        if (pendingSearch.filter.equals(filter) && callback.matches(pendingSearch.callback)) {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Returns at once when the filter names channels and none of them is in PASSIVE_CHANNELS; an
   * empty channel list does not return early.
   */
  public final void turnOnAnyAccountSearch(ServiceFilter filter) {
    List<String> channels = filter.parseList(filter.params.get("Channels"));
    WhisperLog.logFine("FilterMatcher",
        String.format("isActiveSearchOnly gets channels: %s", channels), null);
    // removeAll returns true when any passive channel was present, so only a list without passive
    // channels counts as active-only.
    boolean isActiveSearchOnly = channels == null || channels.isEmpty() ? false
        : !channels.removeAll(ServiceFilter.PASSIVE_CHANNELS);
    if (isActiveSearchOnly) {
      WhisperLog.logFine("EndpointDiscoveryService",
          String.format("skip passive all account search: %s", filter), null);
      return;
    }
    boolean anyAccount = false;
    synchronized (filterRegistry) {
      for (ServiceFilter svcFilter
          : ((ConcurrentMap<ServiceFilter, List<DeviceCallback>>) filterRegistry.filterCallbacks).keySet()) {
        // One filter that is not same-account is enough to start the any-account search.
        if (!svcFilter.isSameAccount()) {
          anyAccount = true;
          break;
        }
      }
    }
    WhisperLog.logFine("EndpointDiscoveryService",
        String.format("turnOnAnyAccountSearch, any account: %b", anyAccount), null);
    // This is always false when the search is posted, because the search runs only when anyAccount
    // is true.
    final boolean isSameAccount = !anyAccount;
    if (anyAccount) {
      ThreadUtils.runOnMainThread("EndpointDiscoveryService_acctOn", new Runnable() {
        @Override
        public void run() {
          try {
            registrar.searchDevices(null, null, isSameAccount);
          } catch (ParseException e) {
            WhisperLog.logSevere("EndpointDiscoveryService",
                "Exception in making specific searches", e);
          }
        }
      });
    }
  }

  /**
   * Turn on timed search.
   * 
   * @param filter The filter with keys for context in the cache
   * @param callback The callback for receiving the result
   */
  public final void turnOnTimedSearch(final ServiceFilter filter, final DeviceCallback callback) {
    // Returns early only for a filter that is not timed and has no active transports.
    final boolean isTimedSearch = filter.isTimedSearch();
    final List<String> activeTransports = filter.getActiveTransports();
    WhisperLog.logFine("EndpointDiscoveryService",
        String.format(
            "turn on timed search, filter: %s, isTimedSearch %b, activeTransports %s", filter,
            isTimedSearch, activeTransports),
        null);
    if (!isTimedSearch && activeTransports.isEmpty()) {
      return;
    }
    List<String> newList = Collections.emptyList();
    if (activeTransports != null && !activeTransports.isEmpty()) {
      newList = new ArrayList<String>(activeTransports.size());
      for (String name : activeTransports) {
        // Each active transport name is converted before it is used as an explorer id.
        newList.add(androidx.appcompat.widget.o_2.a(name));
      }
    }
    final List<String> explorers = new ArrayList<>(newList);

    synchronized (refreshingExplorerIds) {
      for (String explorerId : explorers) {
        // Ids are added once; a second filter for the same explorer shares its entry.
        if (!refreshingExplorerIds.contains(explorerId)) {
          refreshingExplorerIds.add(explorerId);
        }
      }
    }
    // The pending entry is queued and the timer restarted on the main thread, after
    // refreshingExplorerIds was already updated on the caller's thread.
    ThreadUtils.runOnMainThread("EndpointDiscoveryService_tmdOn", new Runnable() {
      @Override
      public void run() {
        try {
          // With no explorers, no search starts, but the RefreshFilter is still queued with an
          // empty set. It completes at the next onSearchComplete that gets past the name check, or
          // at the timeout.
          if (!explorers.isEmpty()) {
            WhisperLog.logFine("EndpointDiscoveryService",
                String.format(
                    "turn on timed active transport searches, same account: %b, explorers: %s",
                    filter.isSameAccount(), explorers),
                null);
            registrar.searchDevices(null, explorers, filter.isSameAccount());
          }
          synchronized (refreshingExplorerIds) {
            pendingSearches.add(new RefreshFilter(filter, callback, explorers));
          }

          scheduleSearchTimeout(SessionState.this);
        } catch (ParseException e) {
          WhisperLog.logSevere("EndpointDiscoveryService",
              "Exception in making specific searches", e);
        }
      }
    });
  }

  /**
   * Set timeout for active search.
   *
   */
  public static void scheduleSearchTimeout(SessionState service) {
    
    // Each call restarts the whole window. For example, a second timed search started 30 s after
    // the first delays both until 60 s after the second.
    if (service.searchTimer != null) {
      service.searchTimer.cancel();
    }
    service.searchTimer = new Timer("ServiceDiscoveryTimer");
    service.searchTimer.schedule(service.new SearchTask(), searchIntervalMillis);

    WhisperLog.logFine("EndpointDiscoveryService",
        String.format("scheduled search complete, %d", searchIntervalMillis), null);
  }

  /**
   * The task that completes the pending searches when the timeout expires.
   */
  public class SearchTask extends TimerTask {

    @Override
    public void run() {
      // Completes every pending search when no explorer is still refreshing. Otherwise it only
      // asks the discovery manager to cancel the remaining explorers and leaves the pending
      // searches queued.
      boolean completeAll = false;
      synchronized (refreshingExplorerIds) {
        try {
          WhisperLog.logFine("EndpointDiscoveryService",
              String.format(
                  "Complete search for: %s", refreshingExplorerIds),
              null);
          if (refreshingExplorerIds.isEmpty()) {
            completeAll = true;
          } else {
            try {
              // A copy of the ids is passed, so the manager never sees the list itself.
              registrar.discoveryManager.cancelSearch(new ArrayList<>(refreshingExplorerIds));
            } catch (IllegalStateException e) {
              throw new ParseException("Fail to cancel search on explorers", e);
            }
          }
        } catch (ParseException e) {
          WhisperLog.logSevere("EndpointDiscoveryService", "Exception in canceling searches", e);
          // After a failed cancel, the ids are cleared and every pending search is completed, so
          // none is left waiting.
          refreshingExplorerIds.clear();
          completeAll = true;
        }
      }
      if (completeAll) {
        // Called outside the lock because onSearchComplete takes the same monitor itself.
        onSearchComplete(null);
      }
    }
  }

  /**
   * One timed search waiting on a set of explorers; it completes when activeExplorerIds becomes
   * empty.
   */
  public static class RefreshFilter {
    public List<String> activeExplorerIds;
    
    /** The refresh filter. */
    public ServiceFilter filter;
    
    /** The refresh callback. */
    public DeviceCallback callback;

    public RefreshFilter(ServiceFilter filter, DeviceCallback callback,
        List<String> activeExplorerIds) {
      this.activeExplorerIds = new ArrayList<String>();
      this.filter = filter;
      this.callback = callback;
      // The ids are copied, so removals in onSearchComplete never change the caller's list.
      this.activeExplorerIds.addAll(activeExplorerIds);
    }
  }
  
  @Override
  public EndpointHandler newEndpointHandler() {
    // Each call creates a new DiscoveryProcessor bound to this service.
    return (new DiscoveryProcessor<>(this));
  }
}
