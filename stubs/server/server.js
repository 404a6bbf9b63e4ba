/*
 * Stand-in for the SDK's own server (accounts, tokens, points, gifts, coupons, orders, roles and the
 * recharge web pages), which cannot be had: a small working replacement on this machine.
 * Start: node stubs/server/server.js <port>    (state in memory; catalogue in data.json beside it)
 * Requests: POST form fields to /api/<name>; every answer is {"code":0,"msg":"...","data":...}, a
 * non-zero code with a message when the request cannot be served. Verification codes are printed on
 * the console, as a mail or SMS gateway would send them. verifyPurchase takes the Play purchase
 * token as Google Play handed it to the app: Google's own receipt check cannot be had here, and the
 * app's own path stays unpaid because Play billing answers unavailable.
 * Pages: GET .../login/autoLogin?game_id=..&userid=<md5 of user id>&token=<Base64 token> (recharge or,
 * with redirect_type=go_point_shop, point shop), GET .../purchase/index?data=<Base64 JSON>, GET /img/<name>.png.
 */
'use strict';
const http = require('http');
const url = require('url');
const crypto = require('crypto');
const fs = require('fs');

const data = JSON.parse(fs.readFileSync(__dirname + '/data.json', 'utf8'));

// ---- state ----
const users = {};                       // user id -> user
const guests = {}, accounts = {}, thirds = {}; // device_no / account / "type:id" -> user id
const gifts = data.gifts.map(g => Object.assign({}, g)); // remaining share changes
const orders = [];
const exchanges = [];                   // point shop: {user_id, goods_id, day, add_time}
const codes = {};                       // "user|email:x" or "user|mobile:x" -> {code, time}
let nextUserId = 100001, nextOrder = 1, nextUserCoupon = 1;

class ApiError {
    constructor(code, msg) { this.code = code; this.msg = msg; }
}
const fail = (code, msg) => { throw new ApiError(code, msg); };

const md5 = s => crypto.createHash('md5').update(String(s)).digest('hex');
const hash = s => crypto.createHash('sha256').update('muu:' + s).digest('hex');
const randomHex = n => crypto.randomBytes(n).toString('hex');
const pad = n => String(n).padStart(2, '0');
const now = (d = new Date()) => `${d.getFullYear()}-${pad(d.getMonth() + 1)}-${pad(d.getDate())} ${pad(d.getHours())}:${pad(d.getMinutes())}:${pad(d.getSeconds())}`;
const today = () => now().slice(0, 10);
const parseTime = s => new Date(s.replace(' ', 'T')).getTime();
const giftCode = prefix => prefix + randomHex(5).toUpperCase();
const newOrderNo = () => 'MU' + now().replace(/\D/g, '') + String(nextOrder++).padStart(4, '0');

function levelOf(exp) {
    let level = 0;
    data.exp_info.forEach((need, i) => { if (exp >= need) level = i; });
    return level;
}

function newUser(type, username) {
    const id = String(nextUserId++);
    users[id] = {
        id, type, username: username || 'M' + id, password: '', email: '', mobile: '',
        points: 0, exp: 0, add_time: now(), token: '', auto_token: '', bind_gift: false,
        signs: {}, gifts: [], coupons: [], coins: [], roles: {}, vip_gifts: {}, videos: {}, tutorial: ''
    };
    return users[id];
}

// A login hands out a new login token and a new auto-login token; older ones stop working.
function loginAnswer(u) {
    u.token = randomHex(16);
    u.auto_token = randomHex(16);
    console.log(`[login] user ${u.id} (${u.username}) type ${u.type}`);
    return {
        user_id: u.id, username: u.username, token: u.token, auto_token: u.auto_token, account_type: u.type,
        is_bind_email: u.email ? '1' : '0', is_bind_mobile: u.mobile ? '1' : '0', is_bind_gift: u.bind_gift ? '1' : '0'
    };
}

function need(p, ...names) {
    names.forEach(n => { if (!p[n]) fail(1003, 'Missing parameter: ' + n); });
}

function checkPassword(pw) {
    if (pw.length < 6 || pw.length > 20) fail(2004, 'The password must have 6 to 20 characters');
}

function giftOpen(g, u) {
    const t = Date.now();
    return g.remaining > 0 && levelOf(u.exp) >= g.need_level && t >= parseTime(g.start_time) && t <= parseTime(g.end_time)
        && !u.gifts.some(c => c.gift_id === g.gift_id);
}

// Coupons the user can still receive / has received and not used, with the keys the pages read.
function couponView(c, uc) {
    const from = uc ? parseTime(uc.add_time) : Date.now();
    return {
        title: c.title, coupon_id: c.coupon_id, type: c.type, order_coin: c.order_coin, give_coin: c.give_coin,
        reduce_amt: c.reduce_amt, usage_num: uc ? String(uc.usage_left) : c.usage_num,
        limit_time: now(new Date(from + c.valid_days * 86400000)), user_coupon_id: uc ? uc.user_coupon_id : ''
    };
}
const couponOf = uc => data.coupons.find(c => c.coupon_id === uc.coupon_id);
const myCoupons = u => u.coupons.filter(uc => uc.usage_left > 0 && parseTime(uc.add_time) + couponOf(uc).valid_days * 86400000 > Date.now());
const openCoupons = u => data.coupons.filter(c => !u.coupons.some(uc => uc.coupon_id === c.coupon_id));

function saveRole(u, p) {
    need(p, 'server_no', 'role_id');
    const server = u.roles[p.server_no] = u.roles[p.server_no] || { name: p.server_name || p.server_no, roles: {} };
    if (p.server_name) server.name = p.server_name;
    const role = server.roles[p.role_id] = server.roles[p.role_id] || { name: p.role_name || p.role_id, level: '1' };
    if (p.role_name) role.name = p.role_name;
    if (p.role_level) role.level = p.role_level;
    return { server_no: p.server_no, server_name: server.name, role_id: p.role_id, role_name: role.name, role_level: role.level };
}

// ---- the API; each handler gets the form fields, the user (when logged in) and the server's base URL ----
const open = new Set(['loginGuest', 'loginThird', 'loginAccount', 'autoLogin', 'getInitInfo', 'getServiceInfo']);

const api = {
    loginGuest(p) {
        need(p, 'device_no');
        // An upgraded guest is an account now, so the device gets a new guest.
        const old = users[guests[p.device_no]];
        const u = old && old.type === '2' ? old : newUser('2');
        guests[p.device_no] = u.id;
        return loginAnswer(u);
    },
    loginThird(p) {
        need(p, 'third_type', 'third_user_id', 'third_token');
        if (p.third_type !== '1') fail(1003, 'Unsupported login type');
        const key = p.third_type + ':' + p.third_user_id;
        const u = users[thirds[key]] || newUser('3', 'FB' + p.third_user_id);
        thirds[key] = u.id;
        return loginAnswer(u);
    },
    loginAccount(p) {
        need(p, 'account', 'password');
        const u = users[accounts[p.account.toLowerCase()]];
        if (!u) fail(2003, 'Account does not exist');
        if (u.password !== hash(p.password)) fail(2001, 'Wrong password');
        return loginAnswer(u);
    },
    autoLogin(p) {
        need(p, 'auto_user_id', 'auto_token');
        const u = users[p.auto_user_id];
        if (!u || u.auto_token !== p.auto_token) fail(1002, 'Login expired, please log in again');
        return loginAnswer(u);
    },
    logout(p, u) {
        u.token = '';
        return {};
    },
    upgradeAccount(p, u) {
        need(p, 'account', 'password');
        if (u.type !== '2') fail(2005, 'Only a guest account can be upgraded');
        if (!/^[A-Za-z0-9_@.]{6,30}$/.test(p.account)) fail(2004, 'The account must have 6 to 30 letters or digits');
        checkPassword(p.password);
        if (accounts[p.account.toLowerCase()]) fail(2002, 'Account already exists');
        accounts[p.account.toLowerCase()] = u.id;
        Object.assign(u, { type: '1', username: p.account, password: hash(p.password) });
        return { user_id: u.id, username: u.username, account_type: u.type };
    },
    modifyPassword(p, u) {
        need(p, 'old_password', 'new_password');
        if (u.type !== '1') fail(2005, 'Only an account has a password');
        if (u.password !== hash(p.old_password)) fail(2001, 'Wrong password');
        checkPassword(p.new_password);
        u.password = hash(p.new_password);
        return 'Password changed';
    },
    getInitInfo() {
        const i = data.init;
        return { gv_check: i.gv_check, light: i.light, version_name: i.version_name, version_code: String(i.version_code), update_url: i.update_url, update_content: i.update_content };
    },
    getServiceInfo() {
        return Object.assign({}, data.service);
    },
    getUserInfo(p, u) {
        return {
            user_id: u.id, username: u.username, account_type: u.type, bind_email: u.email, mobile: u.mobile,
            user_points: String(u.points), user_level: String(levelOf(u.exp)), user_exp: String(u.exp),
            exp_info: JSON.stringify(data.exp_info.map(e => ({ exp: String(e) }))), add_time: u.add_time,
            is_sign: u.signs[today()] !== undefined ? '1' : '0',
            is_get_gift: gifts.some(g => giftOpen(g, u)) ? '1' : '0',
            is_get_coupon: openCoupons(u).length > 0 ? '1' : '0'
        };
    },
    userSignIn(p, u) {
        if (u.signs[today()] !== undefined) fail(4001, 'You have already signed in today');
        const point = data.sign_points[levelOf(u.exp)];
        u.signs[today()] = point;
        u.points += point;
        return { point: String(point), user_points: String(u.points) };
    },
    getAllGiftInfo(p, u) {
        return gifts.map(g => ({
            gift_id: g.gift_id, gift_name: g.gift_name, start_time: g.start_time, end_time: g.end_time,
            gift_description: g.gift_description, get_condition: g.get_condition,
            surplus_quantity: String(Math.ceil(g.remaining * 100 / g.total)),
            status: u.gifts.some(c => c.gift_id === g.gift_id) ? '1' : '0'
        }));
    },
    collectGift(p, u) {
        need(p, 'gift_id');
        const g = gifts.find(x => x.gift_id === p.gift_id);
        if (!g) fail(4005, 'Gift not found');
        if (u.gifts.some(c => c.gift_id === g.gift_id)) fail(4003, 'You have already received this gift');
        if (g.remaining <= 0) fail(4002, 'This gift has run out');
        if (levelOf(u.exp) < g.need_level) fail(4006, 'Your VIP level is too low for this gift');
        if (Date.now() < parseTime(g.start_time) || Date.now() > parseTime(g.end_time)) fail(4007, 'This gift is not available now');
        g.remaining--;
        const claim = { gift_id: g.gift_id, gift_name: g.gift_name, start_time: g.start_time, end_time: g.end_time, gift_description: g.gift_description, lbm: giftCode(g.code_prefix) };
        u.gifts.push(claim);
        return { gift_id: claim.gift_id, gift_name: claim.gift_name, lbm: claim.lbm };
    },
    getMyGiftInfo(p, u) {
        return u.gifts.slice().reverse();
    },
    getCouponList(p, u) {
        if (p.type === '2') return openCoupons(u).map(c => couponView(c));
        if (p.type === '3') return myCoupons(u).map(uc => couponView(couponOf(uc), uc));
        fail(1003, 'Unknown coupon list type');
    },
    receiveCoupon(p, u) {
        need(p, 'coupon_id');
        const c = data.coupons.find(x => x.coupon_id === p.coupon_id);
        if (!c) fail(4005, 'Coupon not found');
        if (u.coupons.some(uc => uc.coupon_id === c.coupon_id)) fail(4004, 'You have already received this coupon');
        const uc = { user_coupon_id: String(nextUserCoupon++), coupon_id: c.coupon_id, add_time: now(), usage_left: Number(c.usage_num) };
        u.coupons.push(uc);
        return [couponView(c, uc)];
    },
    taskList() {
        return data.tasks.map(t => {
            const c = data.coupons.find(x => x.coupon_id === t.coupon_id);
            return {
                title: t.title, describe: t.describe,
                limit_time: t.end_time ? Math.max(0, Math.floor((parseTime(t.end_time) - Date.now()) / 1000)) : 0,
                coupon_info: { type: c.type, order_coin: c.order_coin, give_coin: c.give_coin, reduce_amt: c.reduce_amt }
            };
        });
    },
    getBannerInfo(p, u, base) {
        return data.banners.map(b => ({ type: b.type, img: base + b.img, content: b.content, url: b.url }));
    },
    platformCoinRecordList(p, u) {
        return u.coins.slice().reverse();
    },
    getRechargeRecord(p, u) {
        return orders.filter(o => o.user_id === u.id).reverse()
            .map(o => ({ order_no: o.order_no, order_amt: o.amount, pay_status: o.pay_status, add_time: o.add_time }));
    },
    getMallType() {
        return data.mall_types;
    },
    getGoodsTypeList(p, u, base) {
        need(p, 'type');
        return data.goods.filter(g => String(g.type) === p.type).map(g => ({
            id: g.id, img: base + g.img, name: g.name, content: g.content, point: String(g.point), is_virtual: String(g.is_virtual),
            used: String(exchanges.filter(e => e.goods_id === g.id).length), total: String(g.total), amount: g.amount,
            limit: String(g.limit), user_limit: String(g.user_limit), single_limit: String(g.single_limit),
            daily_limit: String(g.daily_limit), pay_type: String(g.pay_type)
        }));
    },
    getUserRoleInfo(p, u) {
        return Object.keys(u.roles).map(s => ({
            id: s, value: u.roles[s].name,
            childs: Object.keys(u.roles[s].roles).map(r => ({ id: r, value: u.roles[s].roles[r].name }))
        }));
    },
    enterGame(p, u) {
        return saveRole(u, p);
    },
    levelUp(p, u) {
        return saveRole(u, p);
    },
    getPayOrder(p, u) {
        need(p, 'game_order_no', 'amount', 'product_id');
        if (!(Number(p.amount) > 0)) fail(1003, 'Wrong amount');
        const order = {
            order_no: newOrderNo(), user_id: u.id,
            game_order_no: p.game_order_no, product_id: p.product_id, product_name: p.product_name || '', extra: p.extra || '',
            amount: p.amount, price: p.price || '', currency: p.currency || '', pay_status: '0', add_time: now(), purchase_token: ''
        };
        orders.push(order);
        return [order.order_no];
    },
    verifyPurchase(p, u) {
        need(p, 'order_no', 'product_id', 'purchase_token');
        const o = orders.find(x => x.order_no === p.order_no && x.user_id === u.id);
        if (!o) fail(5001, 'Order not found');
        if (o.product_id !== p.product_id) fail(5002, 'The product does not match the order');
        if (o.pay_status === '1') fail(5003, 'This order has already been paid');
        Object.assign(o, { pay_status: '1', purchase_token: p.purchase_token, pay_time: now() });
        const amount = Number(o.amount);
        u.exp += Math.floor(amount * data.exp_per_amount);
        u.coins.push({ add_time: now(), coin: String(Math.floor(amount * data.coin_per_amount)), type: 'Google Play' });
        // The first received coupon the order reaches is used with it.
        const uc = myCoupons(u).find(x => amount >= Number(couponOf(x).order_coin));
        if (uc) {
            const c = couponOf(uc);
            uc.usage_left--;
            o.coupon = c.title;
            u.coins.push({ add_time: now(), coin: c.type === '1' ? c.give_coin : c.reduce_amt, type: 'Coupon: ' + c.title });
        }
        return { order_no: o.order_no, game_order_no: o.game_order_no, pay_status: o.pay_status, user_level: String(levelOf(u.exp)) };
    },
    tutorialComplete(p, u) {
        if (!u.tutorial) u.tutorial = now();
        return { tutorial_time: u.tutorial };
    },
    upVideoInfo(p, u) {
        need(p, 'ad_key');
        u.videos[today()] = (u.videos[today()] || 0) + 1;
        return { ad_key: p.ad_key, video_count: String(u.videos[today()]) };
    },
    getBindReward(p, u) {
        need(p, 'role_id', 'server_no');
        if (!u.mobile) fail(4008, 'Please bind your mobile number first');
        if (u.bind_gift) fail(4003, 'The binding reward has already been received');
        const r = data.bind_reward;
        u.bind_gift = true;
        u.points += r.points;
        const claim = { gift_id: 'bind', gift_name: r.gift_name, start_time: now(), end_time: '', gift_description: r.gift_description, lbm: giftCode(r.code_prefix) };
        u.gifts.push(claim);
        return [{ gift_name: claim.gift_name, lbm: claim.lbm, points: String(r.points), server_no: p.server_no, role_id: p.role_id }];
    },
    receiveVipGift(p, u) {
        need(p, 'server_no', 'role_id');
        const level = levelOf(u.exp);
        const v = data.vip_gifts.find(x => level >= x.min_level && level <= x.max_level);
        if (!v) fail(4006, 'Your VIP level is too low for this gift');
        if (!u.roles[p.server_no] || !u.roles[p.server_no].roles[p.role_id]) fail(4009, 'Role not found on this server');
        const key = [p.server_no, p.role_id, v.min_level].join('|');
        if (u.vip_gifts[key]) fail(4003, 'This role has already received this gift');
        const claim = { gift_id: 'vip' + v.min_level, gift_name: v.gift_name, start_time: now(), end_time: '', gift_description: v.gift_description, lbm: giftCode(v.code_prefix) };
        u.vip_gifts[key] = claim.lbm;
        u.gifts.push(claim);
        return { gift_name: claim.gift_name, lbm: claim.lbm };
    },
    // e-mail and mobile binding with codes sent through the "gateway" (the console)
    sendEmail(p, u) {
        need(p, 'email');
        if (!/^[^@\s]+@[^@\s]+\.[^@\s]+$/.test(p.email)) fail(1003, 'Wrong e-mail address');
        if (Object.values(users).some(x => x !== u && x.email === p.email)) fail(3002, 'This e-mail is bound to another account');
        const code = String(crypto.randomInt(100000, 1000000));
        codes[u.id + '|email:' + p.email] = { code, time: Date.now() };
        console.log(`[mail] code for ${p.email}: ${code}`);
        return { email: p.email };
    },
    boundEmail(p, u) {
        need(p, 'email', 'verify_code');
        takeCode(u.id + '|email:' + p.email, p.verify_code);
        u.email = p.email;
        return { bind_email: u.email };
    },
    sendMobileCode(p, u) {
        need(p, 'mobile', 'country_code');
        if (!/^\d{6,15}$/.test(p.mobile)) fail(1003, 'Wrong mobile number');
        if (Object.values(users).some(x => x !== u && x.mobile === p.mobile)) fail(3002, 'This mobile number is bound to another account');
        const code = String(crypto.randomInt(100000, 1000000));
        codes[u.id + '|mobile:' + p.mobile] = { code, time: Date.now() };
        console.log(`[sms] code for +${p.country_code} ${p.mobile}: ${code}`);
        return { mobile: p.mobile };
    },
    bindMobile(p, u) {
        need(p, 'mobile', 'verify_code');
        takeCode(u.id + '|mobile:' + p.mobile, p.verify_code);
        u.mobile = p.mobile;
        return { mobile: u.mobile };
    }
};

// A code is good for 10 minutes and for one use.
function takeCode(key, code) {
    const c = codes[key];
    if (!c || Date.now() - c.time > 600000) fail(3003, 'Please request a verification code first');
    if (c.code !== code) fail(3001, 'Wrong verification code');
    delete codes[key];
}

function callApi(name, p, base) {
    if (!Object.prototype.hasOwnProperty.call(api, name)) fail(404, 'Unknown request: ' + name);
    const app = data.apps[p.app_id];
    if (!app) fail(1001, 'Unknown game');
    if (md5(p.app_id + p.timestamp + app.app_key) !== p.sign) fail(1001, 'Bad sign');
    let u = null;
    if (!open.has(name)) {
        u = users[p.user_id];
        if (!u || !p.token || u.token !== p.token) fail(1002, 'Login expired, please log in again');
    }
    return api[name](p, u, base);
}

// ---- pages ----
const esc = s => String(s == null ? '' : s).replace(/[&<>"']/g, c => '&#' + c.charCodeAt(0) + ';');
const page = (title, body) => `<!DOCTYPE html><html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>${esc(title)}</title></head><body><h2>${esc(title)}</h2>${body}</body></html>`;
const table = (head, rows) => rows.length === 0 ? '<p>None</p>'
    : `<table border="1" cellpadding="4"><tr>${head.map(h => `<th>${esc(h)}</th>`).join('')}</tr>`
    + rows.map(r => `<tr>${r.map(c => `<td>${c && c.html ? c.html : esc(c)}</td>`).join('')}</tr>`).join('') + '</table>';
// Base64 in standard or url-safe form; a '+' may arrive as a space.
const deBase64 = s => Buffer.from(String(s || '').replace(/ /g, '+').replace(/-/g, '+').replace(/_/g, '/'), 'base64').toString('utf8');

function exchange(u, goodsId) {
    const g = data.goods.find(x => x.id === goodsId);
    if (!g) return 'Goods not found';
    const mine = exchanges.filter(e => e.goods_id === g.id && e.user_id === u.id);
    if (exchanges.filter(e => e.goods_id === g.id).length >= g.total) return 'Sold out';
    if (g.limit && g.user_limit && mine.length >= g.user_limit) return 'You have reached the limit for this item';
    if (g.limit && g.daily_limit && mine.filter(e => e.day === today()).length >= g.daily_limit) return 'You have reached today\'s limit for this item';
    if (u.points < g.point) return 'Not enough points';
    u.points -= g.point;
    exchanges.push({ user_id: u.id, goods_id: g.id, day: today(), add_time: now() });
    return 'Exchanged: ' + g.name;
}

function autoLoginPage(q, form) {
    const u = Object.values(users).find(x => md5(x.id) === q.get('userid'));
    if (!data.apps[q.get('game_id')] || !u || !u.token || u.token !== deBase64(q.get('token'))) {
        return [403, page('Login failed', '<p>The login link is not valid. Please open it again from the game.</p>')];
    }
    const pkg = q.get('package_id') ? `<p>Package: ${esc(q.get('package_id'))}</p>` : '';
    const who = `<p>Player: ${esc(u.username)} (ID ${esc(u.id)})</p>${pkg}`;
    if (q.get('redirect_type') === 'go_point_shop') {
        const msg = form.goods_id ? `<p><b>${esc(exchange(u, form.goods_id))}</b></p>` : '';
        const goods = data.mall_types.map(t => `<h3>${esc(t.name)}</h3>` + table(['Goods', 'Points', 'Left', ''],
            data.goods.filter(g => g.type === t.type).map(g => [g.name, g.point, g.total - exchanges.filter(e => e.goods_id === g.id).length,
                { html: `<form method="post"><input type="hidden" name="goods_id" value="${esc(g.id)}"><button>Exchange</button></form>` }]))).join('');
        return [200, page('Point shop', `${who}<p>Points: ${u.points}</p>${msg}${goods}`)];
    }
    const rows = orders.filter(o => o.user_id === u.id).reverse()
        .map(o => [o.order_no, o.product_name || o.product_id, o.amount, o.pay_status === '1' ? 'Paid' : 'Unpaid', o.add_time]);
    const coupons = myCoupons(u).map(uc => couponView(couponOf(uc), uc))
        .map(c => [c.title, c.order_coin, c.type === '1' ? '+' + c.give_coin : '-' + c.reduce_amt, c.limit_time]);
    return [200, page('Recharge', `${who}<h3>Orders</h3>${table(['Order', 'Product', 'Amount', 'Status', 'Time'], rows)}`
        + `<h3>My coupons</h3>${table(['Coupon', 'From', 'Bonus', 'Valid until'], coupons)}`)];
}

function purchasePage(q) {
    let order;
    try {
        order = JSON.parse(deBase64(q.get('data')));
    } catch (e) {
        return [400, page('Purchase', '<p>The order data cannot be read.</p>')];
    }
    const app = data.apps[order.app_id];
    const u = users[order.user_id || order.userId];
    if (!app || md5(order.app_id + order.timestamp + app.app_key) !== order.sign || !u || !u.token || u.token !== order.token) {
        return [403, page('Purchase', '<p>The order is not valid. Please try again from the game.</p>')];
    }
    // Opening the page places the order (once per game order number).
    if (!orders.some(o => o.game_order_no === order.orderNo && o.user_id === u.id)) {
        orders.push({
            order_no: newOrderNo(), user_id: u.id, game_order_no: order.orderNo,
            product_id: order.productId, product_name: order.productName || '', extra: order.extra || '', amount: order.postAmount,
            pay_status: '0', add_time: now(), purchase_token: ''
        });
    }
    const fields = ['orderNo', 'productId', 'productName', 'productDesc', 'postAmount', 'serverId', 'playerId', 'userId', 'packageId', 'extra'];
    return [200, page('Purchase', table(['Field', 'Value'], fields.map(f => [f, order[f]])))];
}

// ---- HTTP ----
function send(res, status, type, body) {
    res.writeHead(status, { 'Content-Type': type });
    res.end(body);
}

const server = http.createServer((req, res) => {
    const chunks = [];
    req.on('data', c => chunks.push(c));
    req.on('end', () => {
        const address = new url.URL(req.url, 'http://' + (req.headers.host || 'localhost'));
        const form = Object.fromEntries(new URLSearchParams(Buffer.concat(chunks).toString('utf8')));
        const base = address.origin + '/';
        try {
            const m = address.pathname.match(/\/api\/(\w+)$/);
            if (m && req.method === 'POST') {
                let answer;
                try {
                    answer = { code: 0, msg: 'success', data: callApi(m[1], form, base) };
                } catch (e) {
                    if (!(e instanceof ApiError)) throw e;
                    answer = { code: e.code, msg: e.msg, data: null };
                }
                console.log(`[api] ${m[1]} -> ${answer.code} ${answer.msg}`);
                return send(res, 200, 'application/json; charset=utf-8', JSON.stringify(answer));
            }
            if (address.pathname.endsWith('login/autoLogin')) {
                const [status, html] = autoLoginPage(address.searchParams, form);
                return send(res, status, 'text/html; charset=utf-8', html);
            }
            if (address.pathname.endsWith('purchase/index')) {
                const [status, html] = purchasePage(address.searchParams);
                return send(res, status, 'text/html; charset=utf-8', html);
            }
            const img = address.pathname.match(/^\/img\/(\w+\.png)$/);
            if (img && fs.existsSync(__dirname + '/img/' + img[1])) {
                return send(res, 200, 'image/png', fs.readFileSync(__dirname + '/img/' + img[1]));
            }
            send(res, 404, 'text/plain', 'Not found');
        } catch (e) {
            console.error(e);
            send(res, 500, 'application/json', JSON.stringify({ code: 500, msg: 'Server error', data: null }));
        }
    });
});

const port = Number(process.argv[2] || 8090);
server.listen(port, () => console.log(`SDK server replacement listening on http://localhost:${port}/`));
