/*
 * Lists client-side error codes, each constant carrying its integer code, grouped in numeric
 * ranges by area: general 0-3, engine 10-20, auth 50-58, database 100-108, resetting user data
 * 150-152, network from 100001 and SQLite from 200000. forValue maps an integer back to its
 * constant through a static map, and returns null when no constant has that code.
 */
package com.alibaba.dingpaas.base;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum DPSErrClientCode {
    DPS_ERR_SUCCESS(0),
    DPS_ERR_NOTENABLED(1),
    DPS_ERR_NOTSUPPORT(2),
    DPS_ERR_INVALIDARG(3),

    /**引擎单例对象不存在，需要DPSPubEngine::CreateDPSEngine()创建*/
    DPS_ENGINE_IS_NULL(10),

    /**引擎单例对象重复创建，需要 DPSPubEngine::ReleaseDPSEngine()先释放*/
    DPS_ENGINE_ALREADY_EXIST(11),

    /**DPSPubEngine::Start()没调用*/
    DPS_ENGINE_NOT_START(12),

    /**存放各个组件的配置服务没创建*/
    DPS_SETTING_NOT_READY(13),

    /**创建user manager失败*/
    DPS_CREATE_MANAGER_FAILED(14),

    /**user manager init失败*/
    DPS_MANAGER_INIT_FAILED(15),

    /**user manager不存在*/
    DPS_MANAGER_NOT_EXIST(16),

    /**授权对象不存在*/
    DPS_AUTH_IS_NULL(17),

    /**实时数据同步对象不存在*/
    DPS_SYNC_IS_NULL(18),

    /**单元测试对象不存在*/
    DPS_UT_IS_NULL(19),

    /**RPC对象不存在*/
    DPS_RPC_IS_NULL(20),


    /**授权 auth对象不存在*/
    AUTH_AUTH_IS_NULL(50),

    /**授权 getUA返回null*/
    AUTH_UA_IS_NULL(51),

    /**授权 TokenCallback不存在*/
    AUTH_GET_TOKEN_CB_IS_NULL(52),

    /**上层调用开发者的回调获取Token失败*/
    AUTH_GET_TOKEN_FAILED(53),

    /**上层调用频率太高了*/
    AUTH_GET_TOKEN_TOO_FREQUENTLY(54),

    /**上层返回的token为空*/
    AUTH_TOKEN_EMPTY(55),

    /**上层返回过期的token*/
    AUTH_TOKEN_EXPIRED(56),

    /**没调用DPSPubEngineAuth.Init()*/
    AUTH_NOT_INIT(57),

    /**没调用DPSPubEngineAuth.Auth()*/
    AUTH_NOT_AUTH_YET(58),


    /**
     * Database codes sit at 100-108, far below the network range, so DB_MANAGER_NOT_EXIST (100)
     * and NET_ERR_INVALID_PARAM (100001) never collide.
     */
    DB_MANAGER_NOT_EXIST(100),
    DB_GET_VERSION_FAILED(101),
    DB_ASYNC_EXEC_TIMEOUT(102),
    DB_SQL_ERROR(103),
    DB_OPEN_MALFORMED(104),
    DB_FULL(105),
    DB_MAILFORMED(106),
    DB_NO_MEMORY(107),
    DB_ENCRYPTION_KEY_ERROR(108),

    // 清除本地数据错误


    /**无效参数*/
    RESET_USER_DATA_INVALID_PARAM(150),
    /**用户正在使用*/
    RESET_USER_DATA_USER_IS_RUNNING(151),
    /**重置失败*/
    RESET_USER_DATA_FAILED_TO_RESET(152),
    /**无效参数*/
    NET_ERR_INVALID_PARAM(100001),
    /**无效操作*/
    NET_ERR_INVALID_OPERATION(100002),
    /**超时*/
    NET_ERR_TIMEOUT(100003),
    /**网络连接出现异常，已经断开*/
    NET_ERR_NETWORK_EXCEPTION(100004),
    /**SDK内没获取到令牌*/
    NET_ERR_NO_AUTHTOKEN(100005),
    /**没有建立连接*/
    NET_ERR_NOT_CONNECTED(100006),
    /**正在授权*/
    NET_ERR_IS_AUTHING(100007),
    /**已经授权成功*/
    NET_ERR_IS_AUTHED(100008),
    /**上层返回的token为空*/
    NET_ERR_TOKEN_EMPTY(100009),
    /**未知错误*/
    NET_ERR_UNKNOWN(100010),
    /**解包错误*/
    NET_ERR_UNPACK_EXCEPTION(100011),
    /**正常包错误码未填写*/
    NET_ERR_CODE_REASON_NOT_SET(100012),
    /**正常退出*/
    NET_ERR_LOGOUT(100013),
    /**network unavailable*/
    NET_ERR_NETWORK_UNAVAILABLE(100014),
    /**send error*/
    NET_ERR_SEND_ERROR(100015),

    /**sqlite 错误码*/
    SQLITE_ERR_SQLITE_OK(200000),
    /**
     * Each SQLite code is 200000 plus SQLite's own primary result code; for example, SQLITE_BUSY 5
     * becomes 200005 and SQLITE_CORRUPT 11 becomes 200011.
     */
    SQLITE_ERR_SQLITE_ERROR(200001),
    SQLITE_ERR_SQLITE_INTERNAL(200002),
    SQLITE_ERR_SQLITE_PERM(200003),
    SQLITE_ERR_SQLITE_ABORT(200004),
    SQLITE_ERR_SQLITE_BUSY(200005),
    SQLITE_ERR_SQLITE_LOCKED(200006),
    SQLITE_ERR_SQLITE_NOMEM(200007),
    SQLITE_ERR_SQLITE_READONLY(200008),
    SQLITE_ERR_SQLITE_INTERRUPT(200009),
    SQLITE_ERR_SQLITE_IO_ERR(200010),
    SQLITE_ERR_SQLITE_CORRUPT(200011),
    SQLITE_ERR_SQLITE_NOT_FOUND(200012),
    SQLITE_ERR_SQLITE_FULL(200013),
    SQLITE_ERR_SQLITE_CANT_OPEN(200014),
    SQLITE_ERR_SQLITE_PROTOCOL(200015),
    SQLITE_ERR_SQLITE_EMPTY(200016),
    SQLITE_ERR_SQLITE_SCHEMA(200017),
    SQLITE_ERR_SQLITE_TOO_BIG(200018),
    SQLITE_ERR_SQLITE_CONSTRAINT(200019),
    SQLITE_ERR_SQLITE_MISMATCH(200020),
    SQLITE_ERR_SQLITE_MISUSE(200021),
    SQLITE_ERR_SQLITE_NOLFS(200022),
    SQLITE_ERR_SQLITE_AUTH(200023),
    SQLITE_ERR_SQLITE_FORMAT(200024),
    SQLITE_ERR_SQLITE_RANGE(200025),
    SQLITE_ERR_SQLITE_NOT_A_DB(200026),
    SQLITE_ERR_SQLITE_NOTICE(200027),
    SQLITE_ERR_SQLITE_WARNING(200028),
    /**
     * ROW and DONE follow SQLite's result codes 100 and 101, hence the jump from 200028 to 200100.
     */
    SQLITE_ERR_SQLITE_ROW(200100),
    SQLITE_ERR_SQLITE_DONE(200101);

    /**
     * Keyed by code, so every value must stay unique; a second constant with the same code would
     * overwrite the first here, and forValue could never return it.
     */
    private static final Map<Integer, DPSErrClientCode> sValueToEnumMap = new HashMap<>();
    static {
        for (DPSErrClientCode e : EnumSet.allOf(DPSErrClientCode.class)) {
            sValueToEnumMap.put(e.value, e);
        }
    }

    /**
     * Returns null rather than throwing for an unlisted code such as 4 or 100016, so callers that
     * switch on the result must check for null first.
     */
    public static DPSErrClientCode forValue(int value) {
        return sValueToEnumMap.get(value);
    }

    private final int value;

    /**
     * Runs once per constant when the class loads, before the static block, which is why the block
     * can already read each value.
     */
    private DPSErrClientCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
