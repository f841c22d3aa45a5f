/*
 * Acts as the single entry point through which callers resolve host names with an HTTP-based DNS
 * service. The singleton wires together shared argument, cache, listener, network, storage and
 * thread-pool objects. setHttpDnsContext must succeed before any request is queued, because
 * httpDnsRequest drops work while the context is null. Hosts registered through setHosts or
 * setHost go into the cache table and, when new work appears, queue a request on the pool. Lookups
 * read the cache and re-register missing hosts; on an expired entry they queue one timeout refresh
 * and keep returning the stale data until the timeout window closes.
 */
package com.zenrelin.httpdns;

import android.content.Context;

import com.pnf.dex2jar0;
import com.taobao.verify.Verifier;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * @discription 接入httpdns 单利构造
 * 
 */
@SuppressWarnings("unused")
public class HttpDns {
	/**
	 * Set once by setHttpDnsContext; while it is null, httpDnsRequest refuses every request type.
	 */
	private Context contextGloabl = null;
	private ManagerListener manager;
	private HttpDnsCacheTable cacheTable;
	private NetworkManager networkManager;
	/**
	 * Guards the one-time context setup; only the write lock is used in this class.
	 */
	private final ReadWriteLock lock = new ReentrantReadWriteLock();
	private HttpDnsArgs serverArgs;
	HttpDnsStorage storage; /* 存贮类 */
	private TaskThreadPool threadPool;

	private HttpDns() {
		if (Boolean.FALSE) {
			String.valueOf(Verifier.class);
		}
		// Logging starts disabled until enableHttpdnsLog(true) is called.
		HttpDnsLog.enableLog(false);
		this.serverArgs = HttpDnsArgs.getInstance();
		this.cacheTable = HttpDnsCacheTable.getInstance();
		this.manager = ManagerListener.getInstance();
		this.networkManager = NetworkManager.getInstance();
		this.threadPool = new TaskThreadPool();
		this.storage = HttpDnsStorage.getInstance(); /* 启动httpdns存贮类 */
		this.serverArgs.setDataCollection(); /* 数据收集默认开 */

	}

	/**
	 * Holder idiom: class initialisation creates the instance on the first getInstance call, and
	 * the JVM makes that creation thread-safe without explicit locking.
	 */
	private static class Singleton {
		static HttpDns instance = new HttpDns();

		private Singleton() {
			if (Boolean.FALSE) {
				String.valueOf(Verifier.class);
			}
		}
	}

	public static HttpDns getInstance() {
		return Singleton.instance;
	}

	public void close() {
		this.networkManager.close();
	}

	/**
	 * 
	 * @param context
	 * 
	 * @discription 设置Context的初始化方法，必须调用
	 */
	public void setHttpDnsContext(Context context) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (context != null) {
			HttpDnsLog.Logd(
					"httpdns",
					"time begin setContext:" + System.currentTimeMillis()
							+ "setHttpDnsContext:" + context);
			// tryLock does not wait, so a caller that races with a setup already in progress
			// returns at once and its context is not applied.
			if (this.lock.writeLock().tryLock()) {
				try {
					// Only the first non-null context is applied; later calls change nothing.
					if (this.contextGloabl == null) {
						this.serverArgs.setApplicationName(context);
						this.storage.setContext(context); // 设置文件存贮类context
						HttpDnsBlockBox httpDnsBlackBox = HttpDnsBlockBox
								.getInstance();
						if (httpDnsBlackBox != null) {
							httpDnsBlackBox.setBlackContext(context);
						}
						// 允许读文件操作
						HttpDnsTools.storageHandler(ThreadType.HTTPDNSFILE_READ);
						// contextGloabl is assigned after every component has received the
						// context, so httpDnsRequest starts accepting work only once this setup
						// has run.
						this.networkManager.setNetworkContext(context);
						this.contextGloabl = context;

					}
				} finally {
					// Unlocking in finally releases the write lock even if one of the setters
					// above throws.
					this.lock.writeLock().unlock();
					HttpDnsLog.Logd("httpdns",
							"time end setContext :带有打印时间不准"
									+ System.currentTimeMillis());
				}
			}
		} else {
			HttpDnsLog.Loge("httpdns", "setHttpDnsContext context: null");
		}
	}

	/**
	 * 
	 * @param applicationNameVersion
	 * @discription 设置应用的版本信息
	 */
	public void setApplicationNameVersion(String applicationNameVersion) {
		this.serverArgs.setApplicationNameVersion(applicationNameVersion);
	}

	/**
	 * @param sign
	 *            : true open false close
	 * @function Log(true open false close)
	 */
	synchronized public void enableHttpdnsLog(boolean sign) {
		HttpDnsLog.enableLog(sign);
	}

	/**
	 * 
	 * @param boolValue
	 *            true 启用SPDY false 关闭SPDY
	 * 
	 * synchronized
	 */
	synchronized public void enableSpdyTestMode(boolean boolValue) {
		this.serverArgs.setTestMode(boolValue);
	}

	/*
	 * 设置httpdns的超时时间设定
	 */
	public void setDnsRequestTimeout(int httpdnstimeout) {
		this.serverArgs.setHttpDnsTimeout(httpdnstimeout);
	}
	
	synchronized public void setManagerListener() {
	}

	/**
	 * 
	 * @function getManagerListener 此方法不写log
	 * 
	 */
	public ManagerListener getManagerListener() {
		return this.manager;
	}

	/**
	 * If manager is null, the listener is silently dropped.
	 */
	synchronized public void addListener(HttpDnsEventListener listener) {
		if (this.manager != null) {
			this.manager.addHttpDnsEventListener(listener);
		}
	}

	/**
	 * 传多个host 检查的是可以过滤的 ip domain
	 */
	public void setHosts(ArrayList<String> ipDomains) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// Returns early when the service is stopped or the list is null or empty.
		if (!this.serverArgs.canClientService() || ipDomains == null
				|| ipDomains.size() == 0) {
			return;
		}
		// Only a positive result from addHosts queues an INIT request; otherwise no request is
		// queued.
		int level = this.cacheTable.addHosts(ipDomains);
		if (level > 0) {
			HttpDnsLog.Logd("httpdns", "httpdns1 it has host to check " + level);
			this.httpDnsRequest(ThreadType.HTTPDNSREQUEST_INIT);
		}
	}

	/**
	 * 
	 * @param ipDomains
	 * @function setHosts(此方法判断非过滤ip)
	 */
	public void setHosts(String ipDomains) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// Unlike the list overload, this also returns when the cache table reports isNull.
		if (!this.serverArgs.canClientService() || ipDomains == null
				|| this.cacheTable.isNull()) {
			// 传入错误处理
			return;
		}
		// Splits on commas with no trimming, e.g. "a.com,b.com" becomes ["a.com", "b.com"], while
		// "a.com, b.com" keeps the leading space on the second item.
		String[] arrIPDomain = ipDomains.split(",");
		ArrayList<String> strLists = new ArrayList<String>();
		if (arrIPDomain != null) {
			for (int i = 0; i < arrIPDomain.length; i++) {
				strLists.add(arrIPDomain[i]);
			}
		}
		this.setHosts(strLists);
	}

	/**
	 * 
	 * @param ipDomain
	 * @function setHost(此方法判断非过滤ip)
	 */
	public void setHost(String ipDomain) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// Input that IsLogicIP accepts is ignored here.
		if (this.serverArgs.canClientService()
				&& !HttpDnsTools.IsLogicIP(ipDomain)) {
			// Because of short-circuiting, clearFailCount runs only when addHost returns false;
			// either true result queues a NEWADD request.
			if (this.cacheTable.addHost(ipDomain)
					|| this.serverArgs.clearFailCount()) {
				HttpDnsLog.Logd("httpdns", "add host to nocachedomain!"
						+ ipDomain);
				this.httpDnsRequest(ThreadType.HTTPDNSREQUEST_NEWADD);
			}
		}
	}

	public void httpDnsRequest(final ThreadType httpstatus) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (!this.serverArgs.canClientService())
			return;
		// Without a context the request is dropped, not deferred, and is not retried later.
		if (this.contextGloabl == null) {
			HttpDnsLog.Loge("httpdns", "context null return,request type:"
					+ httpstatus);
			return;
		}
		HttpDnsLog.Logd("httpdns", "context not null request type:"
				+ httpstatus);
		// Timeout requests mark the start of the timeout window in the shared args before being
		// queued.
		if (ThreadType.HTTPDNSREQUEST_TIMEOUT == httpstatus) {
			this.serverArgs.setTimeoutBegin();
		}
		// Hands only the request type to the task pool; no payload is passed.
		this.threadPool.addTaskToPool(httpstatus, null);

	}

	public boolean isSupportSpdy(String httpDnsIP) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// Here IsLogicIP must be true, the opposite of the check in the lookup methods.
		if (!this.serverArgs.canClientService()
				|| !HttpDnsTools.IsLogicIP(httpDnsIP))
			return false;
		return this.cacheTable.canWithSPDY(httpDnsIP);
	}

	/*
	 * 通过httpdns IP获取对应的源IP
	 */
	public String getIpByHttpDns(String httpDnsIP) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);

		// Stays null when no origin is found or the origin carries no IP.
		String ipString = null;
		HttpDnsOrigin httpDnsOrgin = this.getOriginByHttpDns(httpDnsIP);

		if (httpDnsOrgin != null) {
			if (httpDnsOrgin.getOriginIP() != null) {
				ipString = httpDnsOrgin.getOriginIP();
				HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host "
						+ httpDnsIP + httpDnsOrgin.toString());
			} else {
				HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host "
						+ httpDnsIP + " ip  null");
			}

		} else {
			HttpDnsLog.Logd("httpdns", "httpdns getIpByHttpDns :host "
					+ httpDnsIP + " ip  null");
		}
		return ipString;
	}

	/**
	 * 
	 * @param httpDnsIP
	 *            httpdns ip
	 * @return 如果超过超时窗口 那么返回的是空
	 */
	public HttpDnsOrigin getOriginByHttpDns(String httpDnsIP) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		HttpDnsOrigin httpDnsOrigin = null;
		if (!this.serverArgs.canClientService()) {
			HttpDnsLog.Loge("httpdns", "服务端禁用！");
			return httpDnsOrigin;
		}
		// Input accepted by IsLogicIP returns null without a cache lookup.
		if (HttpDnsTools.IsLogicIP(httpDnsIP)) {
			return httpDnsOrigin;
		}
		/* DEBUG过程中的访问源ip */
		httpDnsOrigin = this.cacheTable.getTestOrigin(httpDnsIP);
		if (httpDnsOrigin != null) {
			return httpDnsOrigin;
		}
		httpDnsOrigin = this.cacheTable.getHttpDnsOrigin(httpDnsIP);
		// On a cache miss, setHost registers the host so that a later call can hit, but this call
		// still returns null.
		if (httpDnsOrigin == null) {
			// 不存在添加进表 重新到网络那获取
			HttpDnsLog.Loge("httpdns", "getOriginByHttpDns :host " + httpDnsIP
					+ " origin null");
			this.setHost(httpDnsIP);
			return httpDnsOrigin;
		}

		long currentTime = HttpDnsTools.currentTimeMillis();

		// The TTL is an absolute time: with TTL 1000 and now 1000 the entry already counts as
		// expired.
		if (currentTime >= httpDnsOrigin.getOriginTTL()) {
			/* 判断超时错误的发生 */
			HttpDnsArgs serverArgs = HttpDnsArgs.getInstance();
			// The shared flag lets only the first expired lookup queue a TIMEOUT refresh; later
			// lookups skip it while the flag stays set.
			if (!serverArgs.getDomainTimeoutFlags()){
				HttpDnsLog.Logd("httpdns", "[getOriginByHttpDns] time out Trigger");
				serverArgs.setDomainTimeoutFlags(true);
				this.httpDnsRequest(ThreadType.HTTPDNSREQUEST_TIMEOUT);
			}
			// Past the timeout window the stale entry is withheld; inside it the stale entry is
			// still returned.
			if (serverArgs.isTimeout()) {
				/* 进行超时的处理流程 进入到这里就会过期 */
				HttpDnsLog.Loge("httpdns", "return null 超过超时窗口.");
				return null;
			}
			/* 如果没有过期 那么就进行直接发送服务请求 ，请求暂且失败，继续用老数据来 */
		}

		if (httpDnsOrigin != null && httpDnsOrigin.getOriginIP() != null) {
			HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " + httpDnsIP
					+ httpDnsOrigin.toString());
		} else {
			HttpDnsLog.Logd("httpdns",
					"getOriginByHttpDns :host " + httpDnsIP + " ip null");
			// An origin without an IP is reported to the caller as null.
			httpDnsOrigin = null;
		}

		return httpDnsOrigin;
	}

	/*
	 * 通过httpdns IP获取对应的源IP
	 */
	@Deprecated
	public ArrayList<HttpDnsOrigin> getOriginsByHttpDns(String httpDnsIP) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		ArrayList<HttpDnsOrigin> httpDnsOrigins = null;
		if (!this.serverArgs.canClientService()) {
			return httpDnsOrigins;
		}
		if (HttpDnsTools.IsLogicIP(httpDnsIP)) {
			return httpDnsOrigins;
		}
		httpDnsOrigins = this.cacheTable.getHttpDnsOrigins(httpDnsIP);
		if (httpDnsOrigins == null || httpDnsOrigins.isEmpty()) {
			// 不存在添加进表 重新到网络那获取
			HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " + httpDnsIP
					+ " origin null");
			this.setHost(httpDnsIP);
			return httpDnsOrigins;
		}
		long currentTime = HttpDnsTools.currentTimeMillis();
		// Only the first origin's TTL decides freshness for the whole list.
		HttpDnsOrigin origin = httpDnsOrigins.get(0);
		if (origin != null && origin.getOriginIP() != null) {
			HttpDnsLog.Logd("httpdns", "getOriginByHttpDns :host " + httpDnsIP
					+ origin.toString());
		} else {
			HttpDnsLog.Logd("httpdns",
					"getOriginByHttpDns :host " + httpDnsIP + " ip null");
		}
		if (currentTime < origin.getOriginTTL()) {
			return httpDnsOrigins;
		}
		/* 判断超时错误的发生 */
		HttpDnsArgs serverArgs = HttpDnsArgs.getInstance();
		if (!serverArgs.getDomainTimeoutFlags()) {
			serverArgs.setDomainTimeoutFlags(true);
			this.httpDnsRequest(ThreadType.HTTPDNSREQUEST_TIMEOUT);
		}
		// Same timeout rule as getOriginByHttpDns: stale list inside the window, null past it.
		if (!serverArgs.isTimeout()) {
			return httpDnsOrigins;
		}
		return null;
	}

	/**
	 * 当网络服务 错误时候进行host上的ip 进行剔除工作
	 * 
	 * @param host
	 */
	public void SetErrorByHost(String host) {
		// Only hosts that IsLogicIP rejects are touched; the removal of their cached origins is
		// left to the cache table.
		if (!HttpDnsTools.IsLogicIP(host)) {
			this.cacheTable.removeHostFromOrigin(host);
		}
	}

	/**
	 * 当网络服务 错误时候进行host上的ip 进行剔除工作
	 * 
	 * @param host
	 * @param ip
	 */
	public void SetErrorByHost(String host, String ip) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (!HttpDnsTools.IsLogicIP(host)) {
			this.cacheTable.removeHostFromOrigin(host, ip);
			HttpDnsLog.Logd("httpdns", "SetErrorByHost" + host);
		}

	}

	public void setStopHttpDns(boolean flag) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		// true disables every method above that checks canClientService; SetErrorByHost and
		// setTestOrigin do not check it.
		if (flag) {
			this.serverArgs.setCanClientService(false);
			HttpDnsLog.Logd("httpdns", "[setStopHttpDns] - stop httpdns");
		} else {
			this.serverArgs.setCanClientService(true);
			HttpDnsLog.Logd("httpdns", "[setStopHttpDns] - open httpdns");
		}
	}

	/**
	 * 设置测试用的源IP，只接受测试网段的IP
	 * 
	 * @param host
	 * @param origin
	 * 
	 */
	public void setTestOrigin(String host, HttpDnsOrigin origin) {
		dex2jar0.mark(dex2jar0.isActive() ? 1 : 0);
		if (host == null || origin == null) {
			return;
		}
		// Only origins whose IP contains this prefix are stored; all others are dropped silently.
		if (origin.getOriginIP() != null
				&& origin.getOriginIP().contains("10.125.50.")) {
			this.cacheTable.addTestOrigin(host, origin);
		}

	}
	
	/**
	 * 进行本地文件存放的开关
	 */
	public void enableLocalFileCache(boolean enable){
		// Writes the flag directly on the args instance returned by getInstance, not through
		// serverArgs.
		HttpDnsArgs.getInstance().isLocalFileCache.set(enable);
	}

}
