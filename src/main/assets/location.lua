-- 定位点过滤
-- filter(pre, cur)：pre 是上一个通过的点（第一个点时为 nil），cur 是当前点，
-- 两者都有 latitude、longitude、radius（米）、time（毫秒）。
-- 返回 true 采用当前点，false 丢弃。

-- 精度半径上限，单位米
local MAX_RADIUS = 300
-- 汽车的最大速度，单位米/秒（约 180 公里/小时）
local MAX_SPEED = 50
-- 地球半径，单位米
local EARTH_RADIUS = 6378137

-- 两点间的球面距离，单位米
local function distance(lat1, lng1, lat2, lng2)
    local rad = math.pi / 180
    local sinLat = math.sin((lat2 - lat1) * rad / 2)
    local sinLng = math.sin((lng2 - lng1) * rad / 2)
    local a = sinLat * sinLat + math.cos(lat1 * rad) * math.cos(lat2 * rad) * sinLng * sinLng
    return 2 * EARTH_RADIUS * math.asin(math.sqrt(a))
end

function filter(pre, cur)
    -- 精度太差
    if cur.radius > MAX_RADIUS then
        return false
    end
    if pre == nil then
        return true
    end
    local dis = distance(pre.latitude, pre.longitude, cur.latitude, cur.longitude)
    -- 时间差，单位秒；不足 1 秒（含时间相同或倒退）按 1 秒算
    local seconds = (cur.time - pre.time) / 1000
    if seconds < 1 then
        seconds = 1
    end
    -- 速度不可能达到的跳点
    return dis / seconds <= MAX_SPEED
end
