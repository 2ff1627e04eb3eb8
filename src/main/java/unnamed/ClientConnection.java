/*
 * Runs the game canvas's network link. open closes any old link, queues a hello and starts a
 * reader thread. That thread connects, writes the queue and then loops reading frames, posting
 * each one to the display's serial queue. There dispatch decodes the fields in a fixed order and
 * calls one method of the current protocol handler. Outgoing messages share a queue that flush
 * writes whenever the output stream exists, so anything sent before the socket opens waits in it.
 * The reader thread's identity decides which thread may install its socket or report errors, and
 * close clears the reader, the socket, the stream and the queue together.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

/**
 * The game canvas's link to the server: one socket, a writer for the queued messages and a reader
 * whose messages become callbacks of the protocol handler, run on the canvas's thread.
 */
public abstract class ClientConnection extends Canvas {

    /**
     * Used to run tasks on the canvas thread and to put the canvas back on screen.
     */
    private final Display display;
    /**
     * Outgoing messages in send order, guarded by this object's lock. flush empties it after
     * writing, and close empties it without sending.
     */
    private final Vector queue = new Vector();
    /**
     * The current reader thread. A thread that finds it replaced drops its own socket and reports
     * nothing.
     */
    private Thread reader;
    private StreamConnection link;
    /**
     * Null until the reader has connected and again after close; flush takes null to mean the link
     * is down.
     */
    private DataOutputStream out;
    /**
     * Read once per dispatch; while it is null, incoming messages are dropped.
     */
    private DefaultProtocolHandler handler;
    /**
     * Read on the canvas thread when an error task runs, not when the error happens.
     */
    private ConnectionListener connectionListener;
    /**
     * One shared task, so each sendLater posts the same Runnable to the canvas thread.
     */
    private final Runnable flusher = new Runnable() {
        public void run() {
            flush();
        }
    };

    protected ClientConnection(Display display) {
        this.display = display;
    }

    public Display getDisplay() {
        return display;
    }

    public abstract void setScreen(ScreenListener screen);

    /** The in-game screen, which shows the windows. */
    public abstract ScreenManager getScreens();

    /**
     * While set, stop returns false, so a disconnect the player chose raises no error callbacks.
     */
    private boolean quitting;
    private javax.microedition.media.Player music;

    /** The player is leaving: the link closing is no loss. */
    public void setQuitting(boolean quitting) {
        this.quitting = quitting;
    }

    /** Plays the background music, /music.mid, when the game holds it. */
    public void playMusic() {
        // The stream is fetched on every call but used only while no player exists yet; later
        // calls just restart the same player.
        java.io.InputStream in = getClass().getResourceAsStream("/music.mid");
        try {
            if (music == null && in != null) {
                music = javax.microedition.media.Manager.createPlayer(in, "audio/midi");
                // A loop count of -1 repeats forever.
                music.setLoopCount(-1);
            }
            if (music != null) {
                music.start();
            }
        } catch (Exception e) {
            // A media failure is logged and the game goes on without music.
            GameUtil.logError(e, "music");
        }
    }

    public void stopMusic() {
        try {
            if (music != null) {
                music.stop();
            }
        } catch (Exception e) {
            GameUtil.logError(e, "music");
        }
    }

    public void setProtocolHandler(DefaultProtocolHandler handler) {
        this.handler = handler;
    }

    public void setConnectionListener(ConnectionListener listener) {
        this.connectionListener = listener;
    }

    /** Forgets the handler and listener of the screen before the next one registers itself. */
    public void reset() {
        // While both are null, incoming messages and connection errors are dropped until the next
        // screen registers.
        handler = null;
        connectionListener = null;
    }

    /** The link's reader, while a link is open or being opened; null without one. */
    public synchronized Object getReader() {
        return reader;
    }

    /** Opens the link to the server at address ("host:port") and greets it. */
    public void connect(String address, int serverId, String versionName) {
        // connect and setServer both go through open, which first closes any current link.
        open(address, MessageBuilder.hello(serverId, versionName));
    }

    /** Moves the link to the game server the player picked. */
    public void setServer(String address, byte tag, byte region) {
        // The region number goes in the place where connect sends the version name, as its decimal
        // text: region 3 becomes "3".
        open(address, MessageBuilder.hello(tag, String.valueOf(region)));
    }

    private synchronized void open(final String address, Message hello) {
        // Closing first drops the old socket and queue and clears reader, so errors from the old
        // thread are ignored.
        close();
        // Queued after close emptied the queue, so the hello is the first message written once the
        // socket opens; messages sent in the meantime follow it.
        queue.addElement(hello);
        // Each link gets a fresh thread, which passes itself to read for the identity check.
        reader = new Thread() {
            public void run() {
                read(address, this);
            }
        };
        reader.start();
    }

    private void read(String address, Thread me) {
        DataInputStream in;
        try {
            // A blocking connect that runs on the reader thread, not the canvas thread.
            StreamConnection connection = (StreamConnection) Connector.open("socket://" + address);
            synchronized (this) {
                // If open or close ran while this thread was connecting, it is stale: it closes
                // its socket and leaves without callbacks.
                if (reader != me) {
                    connection.close();
                    return;
                }
                // The socket and output stream are published under the lock, so flush sees both or
                // neither.
                link = connection;
                out = connection.openDataOutputStream();
            }
            in = connection.openDataInputStream();
            // Writes the hello and anything queued during the connect before the first read.
            flush();
        } catch (IOException e) {
            if (stop(me)) {
                // Code 1 when no connection could be made to the address
                // (ConnectionNotFoundException), 2 for any other I/O failure.
                final int code = e instanceof javax.microedition.io.ConnectionNotFoundException ? 1 : 2;
                // The failure is reported on the canvas thread, and only when this reader was
                // still current and the player was not quitting.
                callSerially(new Runnable() {
                    public void run() {
                        if (connectionListener != null) {
                            connectionListener.onConnectError(code);
                        }
                    }
                });
            }
            return;
        }
        // A one-element holder through which readFrame returns the body alongside the type.
        byte[][] body = new byte[1][];
        try {
            while (true) {
                final short type = Message.readFrame(in, body);
                // Captured per frame, so each posted task decodes the body that was read for it.
                final byte[] fields = body[0];
                // Decoding runs on the canvas thread in arrival order, so handlers never run at
                // the same time as each other or as key handling.
                callSerially(new Runnable() {
                    public void run() {
                        dispatch(type, fields);
                    }
                });
            }
        } catch (IOException e) {
            // Any read failure, end of stream included, ends the loop. A current reader of a
            // player who is not quitting closes the link and reports the loss once.
            if (stop(me)) {
                callSerially(new Runnable() {
                    public void run() {
                        if (connectionListener != null) {
                            connectionListener.onConnectionLost();
                        }
                    }
                });
            }
        }
    }

    /** Closes the link of the reader me, if it is still the current one, and says so. */
    private synchronized boolean stop(Thread me) {
        // A stale reader or a quitting player gets false, so it neither closes the new link nor
        // raises callbacks.
        if (reader != me || quitting) {
            return false;
        }
        close();
        return true;
    }

    /** Runs task on the canvas's thread. */
    protected void callSerially(Runnable task) {
        // Display.callSerially runs tasks one at a time, in the order they were posted.
        display.callSerially(task);
    }

    /** Writes the message now when the link is up, else queues it for when it is. */
    public void send(Message message, boolean flag) {
        synchronized (this) {
            // Queued behind any earlier messages so the order holds; before the socket opens, the
            // message just waits here.
            queue.addElement(message);
        }
        // Writes on the caller's thread when the link is up.
        flush();
    }

    /** Queues the message; it goes out after the current task of the canvas, or when the link comes up. */
    public synchronized void sendLater(Message message, boolean flag) {
        queue.addElement(message);
        // The write happens later on the canvas thread through the shared flusher; if the link is
        // still down then, the message stays queued.
        callSerially(flusher);
    }

    /** Writes every queued message, if the link is up. */
    public synchronized void flush() {
        // With the link down the queue is kept for the reader's flush after it connects.
        if (out == null) {
            return;
        }
        try {
            while (!queue.isEmpty()) {
                // Each message is removed only after it has been written, so a failing write
                // leaves it and those behind it at the head.
                out.write(((Message) queue.elementAt(0)).toFrame());
                queue.removeElementAt(0);
            }
            out.flush();
        } catch (IOException e) {
            // Write errors are only logged here; unsent messages stay queued.
            GameUtil.logError(e, "send");
        }
    }

    /** Returns the phone from a native editor to the game's canvas. */
    public void showCanvas() {
        display.setCurrent(this);
    }

    public synchronized void close() {
        if (link != null) {
            try {
                // A read blocked on this socket then fails. The reader's stop waits for this lock,
                // and by then reader is null, so no loss is reported.
                link.close();
            } catch (IOException e) {
                GameUtil.logError(e, "close");
            }
        }
        reader = null;
        link = null;
        out = null;
        // Unsent messages are dropped together with the link.
        queue.removeAllElements();
    }

    /** Turns one message of the server into one call of the protocol handler. */
    void dispatch(short type, byte[] fields) {
        // Copied once so the whole message goes to one handler.
        DefaultProtocolHandler h = handler;
        if (h == null) {
            return;
        }
        // Fields are read in the order the server wrote them. Java evaluates arguments left to
        // right, so each argument list below is also the wire order.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(fields));
        try {
            switch (type) {
                case Message.USER_LOGIN_RES:
                    // A result byte, then three strings.
                    h.onUserLoginRes(in.readByte(), in.readUTF(), in.readUTF(), in.readUTF());
                    break;
                case Message.GET_SERVER_RES:
                    // Six arrays in this order, each read by Message's helpers.
                    h.onGetServerRes(Message.readUTFs(in), Message.readInts(in), Message.readBytes(in),
                            Message.readUTFs(in), Message.readBytes(in), Message.readBytes(in));
                    break;
                case Message.PASSPORT_REGISTER_RES:
                    // An account id (long), four strings, then a status byte.
                    h.onPassportRegisterRes(in.readLong(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readByte());
                    break;
                case Message.USER_UPDATE_PASSWORD_RES:
                    h.onUserUpdatePasswordRes(in.readByte(), in.readUTF());
                    break;
                case Message.QUERY_PLAYER_RES:
                    h.onQueryPlayerRes(readPlayers(in));
                    break;
                case Message.CREATE_PLAYER_RES:
                    h.onCreatePlayerRes(in.readByte(), in.readUTF());
                    break;
                case Message.REMOVE_PLAYER_RES:
                    h.onRemovePlayerRes(in.readByte(), in.readUTF());
                    break;
                case Message.PLAYER_ENTER_RES:
                    // A result byte and text, the timed effects in readTimers' layout, two ints,
                    // then a short array.
                    h.onPlayerEnterRes(in.readByte(), in.readUTF(), readTimers(in), in.readInt(), in.readInt(), Message.readShorts(in));
                    break;
                case Message.SMS_BIND_RES:
                    h.onSmsBindRes(in.readUTF(), in.readByte());
                    break;
                case Message.GET_BIND_PHONE_RES:
                    h.onGetBindPhoneRes(in.readUTF());
                    break;
                case Message.HEARTBEAT_CHECK_RES:
                    // A long followed by a short.
                    h.onHeartbeatCheckRes(in.readLong(), in.readShort());
                    break;
                case Message.ACTIVE_TEST_REQ:
                    h.onActiveTestReq(in.readInt());
                    break;
                case Message.TIME_SYNC_REQ:
                    // An int, then a long.
                    h.onTimeSyncReq(in.readInt(), in.readLong());
                    break;
                case Message.TIME_SETTING_REQ:
                    h.onTimeSettingReq(in.readLong(), in.readLong());
                    break;
                case Message.ENTER_GAME_RES:
                    // A result byte and text, two ints, then two shorts.
                    h.onEnterGameRes(in.readByte(), in.readUTF(), in.readInt(), in.readInt(), in.readShort(), in.readShort());
                    break;
                case Message.CHANGE_GAME_REQ:
                    h.onChangeGameReq(in.readUTF(), in.readInt(), Message.readShorts(in));
                    break;
                case Message.SET_POSITION_REQ:
                    // A byte, an id, then two shorts.
                    h.onSetPositionReq(in.readByte(), in.readInt(), in.readShort(), in.readShort());
                    break;
                case Message.AROUND_CHANGE_REQ:
                    // Players, NPCs and monsters twice over, in the same order each time, then the
                    // drops and the attribute changes; the handler receives the two groups
                    // separately.
                    h.onAroundChangeReq(readPlayers(in), readNpcs(in), readMonsters(in), readPlayers(in), readNpcs(in),
                            readMonsters(in), readObjects(in), readChanges(in));
                    break;
                case Message.NOTIFY_EVENT_REQ:
                    // A byte, an int, a byte, an int.
                    h.onNotifyEventReq(in.readByte(), in.readInt(), in.readByte(), in.readInt());
                    break;
                case Message.NOTIFY_SELFCHANGE_REQ:
                    h.onNotifySelfchangeReq(readChanges(in));
                    break;
                case Message.IMAGE_SERVER_REQ:
                    // A byte, a short, then a byte array.
                    h.onImageServerReq(in.readByte(), in.readShort(), Message.readBytes(in));
                    break;
                case Message.HINT_REQ:
                    h.onHintReq(in.readByte(), in.readUTF());
                    break;
                case Message.SHOP_GET_RES:
                    h.onShopGetRes(in.readUTF(), readShopItems(in));
                    break;
                case Message.SHOP_BUY_RES:
                    h.onShopBuyRes(in.readUTF(), in.readInt(), in.readUTF());
                    break;
                case Message.WAREHOUSE_GET_RES:
                    h.onWarehouseGetRes(Message.readLongs(in), Message.readInts(in));
                    break;
                case Message.WAREHOUSE_CHANGE_REQ:
                    h.onWarehouseChangeReq(Message.readLongs(in), Message.readInts(in));
                    break;
                case Message.WAREHOUSE_PUT_ARTICLE_RES:
                    h.onWarehousePutArticleRes(in.readUTF());
                    break;
                case Message.WAREHOUSE_GETOUT_ARTICLE_RES:
                    h.onWarehouseGetOutArticleRes(in.readUTF());
                    break;
                case Message.EXCHANGE_QUERY_ORDER_RES:
                    // Three ints, then seven arrays: longs, three int arrays, two byte arrays and
                    // strings.
                    h.onExchangeQueryOrderRes(in.readInt(), in.readInt(), in.readInt(), Message.readLongs(in), Message.readInts(in),
                            Message.readInts(in), Message.readInts(in), Message.readBytes(in), Message.readBytes(in), Message.readUTFs(in));
                    break;
                case Message.QUERY_ARTICLE_RES:
                    // Each kind's count comes right before its records. The array type created
                    // here tells readArticles which class to build, and the casts hold because
                    // readArticles returns the same array.
                    h.onQueryArticleRes(readArticles(in, new Article[in.readInt()]), (Consumable[]) readArticles(in, new Consumable[in.readInt()]),
                            (Item[]) readArticles(in, new Item[in.readInt()]));
                    break;
                case Message.QUERY_KNAPSACK_RES:
                    h.onQueryKnapsackRes(Message.readLongs(in), Message.readShorts(in), new KnapsackSlot[in.readInt()]);
                    break;
                case Message.NOTIFY_KNAPSACKCHANGE_REQ:
                    h.onNotifyKnapsackChangeReq(in.readShort(), in.readShort(), in.readLong());
                    break;
                case Message.QUERY_EQUIPMENT_TABLE_RES:
                    // A byte, then two long arrays.
                    h.onQueryEquipmentTableRes(in.readByte(), Message.readLongs(in), Message.readLongs(in));
                    break;
                case Message.NOTIFY_EQUIPMENT_TABLECHANGE_REQ:
                    h.onNotifyEquipmentTableChangeReq(in.readByte(), in.readShort(), in.readLong());
                    break;
                case Message.QUERY_ARTICLE_INFO_RES:
                    h.onQueryArticleInfoRes(in.readLong(), in.readUTF());
                    break;
                case Message.PROPS_CD_MODIFY_REQ:
                    h.onPropsCdModifyReq(in.readUTF(), in.readLong(), in.readByte());
                    break;
                case Message.QUERY_EQUIPMENT_INLAY_RES:
                    // An article id, a byte, then the long and string arrays.
                    h.onQueryEquipmentInlayRes(in.readLong(), in.readByte(), Message.readLongs(in), Message.readUTFs(in));
                    break;
                case Message.EQUIPMENT_RESET_RES:
                    h.onEquipmentResetRes(in.readInt(), in.readLong(), in.readUTF(), in.readUTF());
                    break;
                case Message.QUERY_FLOPAVAILABLE_RES:
                    h.onQueryFlopAvailableRes(in.readInt(), in.readInt(), readDrop(in));
                    break;
                case Message.QUERY_WINDOW_RES:
                    h.onQueryWindowRes(new WindowInfo(in.readInt(), in.readUTF()), new WindowOption[in.readInt()]);
                    break;
                case Message.QUERY_EQUIPMENT_UPGRADE_RES:
                    // A result byte and text, a long, two ints, a string, two more ints, then a
                    // string array.
                    h.onQueryEquipmentUpgradeRes(in.readByte(), in.readUTF(), in.readLong(), in.readInt(), in.readInt(), in.readUTF(),
                            in.readInt(), in.readInt(), Message.readUTFs(in));
                    break;
                case Message.EQUIPMENT_UPGRADE_RES:
                    h.onEquipmentUpgradeRes(in.readByte(), in.readUTF(), in.readLong(), in.readInt());
                    break;
                case Message.EQUIPMENT_COMPOUND_PREPARE_REQ:
                    // An id and a name, three arrays (longs, then two int arrays), an int, then a
                    // flag.
                    h.onEquipmentCompoundPrepareReq(in.readLong(), in.readUTF(), Message.readLongs(in), Message.readInts(in),
                            Message.readInts(in), in.readInt(), in.readBoolean());
                    break;
                case Message.EQUIPMENT_COMPOUND_RES:
                    h.onEquipmentCompoundRes(in.readByte(), in.readUTF());
                    break;
                case Message.NOTIFY_BUFF_REQ:
                    // A creature type byte and id, then one effect in readBuff's layout.
                    h.onNotifyBuffReq(in.readByte(), in.readInt(), readBuff(in));
                    break;
                case Message.NOTIFY_BUFF_REMOVED_REQ:
                    // The same two leading fields as a notice, then the id of the effect removed.
                    h.onNotifyBuffRemovedReq(in.readByte(), in.readInt(), in.readInt());
                    break;
                case Message.QUERY_REPUTE_RES:
                    h.onQueryReputeRes(readReputes(in));
                    break;
                case Message.QUERY_HONOR_RES:
                    h.onQueryHonorRes(readHonors(in));
                    break;
                case Message.QUERY_HONOR_INFO_RES:
                    h.onQueryHonorInfoRes(in.readInt(), in.readUTF());
                    break;
                case Message.SEND_ACTIVESKILL_REQ:
                    // The ids, then eight skill groups, each a count followed by its records; the
                    // concrete array type picks the class readSkills builds.
                    h.onSendActiveSkillReq(Message.readInts(in), (AttackSkill[]) readSkills(in, new AttackSkill[in.readInt()]),
                            (BuffSkill[]) readSkills(in, new BuffSkill[in.readInt()]), (PassiveSkill[]) readSkills(in, new PassiveSkill[in.readInt()]),
                            (AuraSkill[]) readSkills(in, new AuraSkill[in.readInt()]), (SummonSkill[]) readSkills(in, new SummonSkill[in.readInt()]),
                            (HealSkill[]) readSkills(in, new HealSkill[in.readInt()]), (TransformSkill[]) readSkills(in, new TransformSkill[in.readInt()]),
                            (ActiveSkill[]) readSkills(in, new ActiveSkill[in.readInt()]));
                    break;
                case Message.QUERY_SKILLINFO_RES:
                    h.onQuerySkillInfoRes(in.readShort(), in.readByte(), in.readUTF());
                    break;
                case Message.QUERY_SHORTCUT_RES:
                    h.onQueryShortcutRes(Message.readBytes(in));
                    break;
                case Message.TASK_QUERY_TASK_RES:
                    // One mission record directly followed by its objectives.
                    h.onTaskQueryTaskRes(readMission(in), readObjectives(in));
                    break;
                case Message.TASK_QUERY_ENTITIES_RES:
                    h.onTaskQueryEntitiesRes(readTasks(in), null, null);
                    break;
                case Message.QUERY_AVAILABLE_TASKS_RES:
                    h.onQueryAvailableTasksRes(readTasks(in));
                    break;
                case Message.TASK_SEND_ENTITY_REQ:
                    // A byte, then one task in readTask's layout.
                    h.onTaskSendEntityReq(in.readByte(), readTask(in));
                    break;
                case Message.TASK_SEND_ACTION_RES:
                    h.onTaskSendActionRes(in.readByte(), in.readUTF());
                    break;
                case Message.OPEN_ACCEPT_TASK_WINDOW_REQ:
                    h.onOpenAcceptTaskWindowReq(in.readInt());
                    break;
                case Message.QUERY_BATTLEFIELD_LIST_RES:
                    h.onQueryBattlefieldListRes(readBattlefields(in));
                    break;
                case Message.QUERY_BATTLEFIELD_INFO_RES:
                    // A name, a flag, a description, then the fighters.
                    h.onQueryBattlefieldInfoRes(in.readUTF(), in.readBoolean(), in.readUTF(), readFighters(in));
                    break;
                case Message.GET_BILLBOARD_MENU_RES:
                    h.onGetBillboardMenuRes(Message.readUTFs(in), Message.readUTFs(in), Message.readBytes(in));
                    break;
                case Message.GET_BILLBOARD_RES:
                    // String array, longs, strings, longs, ints, then one int; the second argument
                    // is always null.
                    h.onGetBillboardRes(Message.readUTFs(in), null, Message.readLongs(in), Message.readUTFs(in),
                            Message.readLongs(in), Message.readInts(in), in.readInt());
                    break;
                case Message.TARGET_SKILL_BROADCAST_REQ:
                    // Byte, int, byte, int, int, byte.
                    h.onTargetSkillBroadcastReq(in.readByte(), in.readInt(), in.readByte(), in.readInt(), in.readInt(), in.readByte());
                    break;
                case Message.NONTARGET_SKILL_BROADCAST_REQ:
                    // The same layout as the targeted broadcast, except that the third field is a
                    // short and the fourth a short instead of a byte and an int.
                    h.onNontargetSkillBroadcastReq(in.readByte(), in.readInt(), in.readShort(), in.readShort(), in.readInt(), in.readByte());
                    break;
                case Message.SKILL_CD_MODIFY_REQ:
                    // An int, a short, a byte, then a long.
                    h.onSkillCdModifyReq(in.readInt(), in.readShort(), in.readByte(), in.readLong());
                    break;
                case Message.PLAYER_DEAD_REQ:
                    h.onPlayerDeadReq(in.readInt());
                    break;
                case Message.PLAYER_REVIVED_RES:
                    h.onPlayerRevivedRes(in.readByte(), in.readUTF(), in.readInt(), in.readInt());
                    break;
                case Message.MAP_POLYGON_MODIFY_REQ:
                    // A byte, then two short arrays.
                    h.onMapPolygonModifyReq(in.readByte(), Message.readShorts(in), Message.readShorts(in));
                    break;
                case Message.GET_TYPEPLAYER_RES:
                    // A byte, then six arrays: ints, strings, booleans, shorts, bytes, longs.
                    h.onGetTypePlayerRes(in.readByte(), Message.readInts(in), Message.readUTFs(in), Message.readBooleans(in),
                            Message.readShorts(in), Message.readBytes(in), Message.readLongs(in));
                    break;
                case Message.TRANSIENTENEMY_CHANGE_REQ:
                    h.onTransientEnemyChangeReq(in.readByte(), in.readByte(), in.readInt());
                    break;
                case Message.QUERY_OTHER_PLAYER_RES: {
                    int id = in.readInt();
                    long[] worn = Message.readLongs(in);
                    // Read as a list with its own count; the first entry gets the stats that
                    // follow.
                    Player other = readPlayers(in)[0];
                    other.setStats(Message.readInts(in));
                    h.onQueryOtherPlayerRes(id, worn, other);
                    break;
                }
                case Message.TEAM_QUERY_RES:
                    // Two ints, an int array, then two bytes.
                    h.onTeamQueryRes(in.readInt(), in.readInt(), Message.readInts(in), in.readByte(), in.readByte());
                    break;
                case Message.TEAM_QUERY_PLAYER_RES:
                    h.onTeamQueryPlayerRes(readPlayers(in));
                    break;
                case Message.TEAM_INVITE_NOTIFY_REQ:
                    h.onTeamInviteNotifyReq(in.readInt(), in.readUTF());
                    break;
                case Message.TEAM_MEMBER_JOIN_REQ:
                    h.onTeamMemberJoinReq(in.readInt(), in.readInt(), in.readUTF());
                    break;
                case Message.TEAM_MEMBER_LEAVE_REQ:
                    h.onTeamMemberLeaveReq(in.readInt());
                    break;
                case Message.TEAM_CHANGE_CAPTAIN_REQ:
                    h.onTeamChangeCaptainReq(in.readInt());
                    break;
                case Message.TEAM_DISSOLVE_REQ:
                    h.onTeamDissolveReq();
                    break;
                case Message.QUERY_MASTERS_AND_PRENTICES_RES:
                    // A byte, then strings, ints, bytes and strings.
                    h.onQueryMastersAndPrenticesRes(in.readByte(), Message.readUTFs(in), Message.readInts(in), Message.readBytes(in),
                            Message.readUTFs(in));
                    break;
                case Message.CREATE_DEAL_REQ:
                    h.onCreateDealReq(in.readInt());
                    break;
                case Message.DEAL_CREATED_REQ:
                    h.onDealCreatedReq(in.readInt());
                    break;
                case Message.DEAL_UPDATE_REQ:
                    // For one side: ids, counts, an int, an int array and a flag; then for the
                    // other side: ids, counts, an int and a flag.
                    h.onDealUpdateReq(Message.readLongs(in), Message.readInts(in), in.readInt(), Message.readInts(in), in.readBoolean(),
                            Message.readLongs(in), Message.readInts(in), in.readInt(), in.readBoolean());
                    break;
                case Message.DEAL_CANCEL_REQ:
                    h.onDealCancelReq();
                    break;
                case Message.DEAL_MAKED_REQ:
                    h.onDealMakedReq();
                    break;
                case Message.CHAT_MESSAGE_REQ:
                    h.onChatMessageReq(readChat(in), null, null);
                    break;
                case Message.FEE_CHAT_ALLOW_REQ:
                    h.onFeeChatAllowReq(in.readByte(), in.readBoolean(), in.readUTF());
                    break;
                case Message.CHAT_FAILED_REQ:
                    h.onChatFailedReq(in.readUTF());
                    break;
                case Message.CHAT_CHANNEL_STATUS_RES:
                    h.onChatChannelStatusRes(Message.readBytes(in));
                    break;
                case Message.CHAT_CHANNEL_SET_RES:
                    h.onChatChannelSetRes(Message.readBytes(in));
                    break;
                case Message.MAIL_LIST_RES:
                    // Seven arrays and two ints in the order of the call; the final int array
                    // comes last.
                    h.onMailListRes(Message.readLongs(in), Message.readBytes(in), Message.readBytes(in), Message.readUTFs(in),
                            Message.readUTFs(in), Message.readLongs(in), in.readInt(), in.readInt(), Message.readInts(in));
                    break;
                case Message.MAIL_GET_RES:
                    // A result byte and text, a string, an int, a string, the ids and counts, two
                    // ints, two longs, then an int.
                    h.onMailGetRes(in.readByte(), in.readUTF(), in.readUTF(), in.readInt(), in.readUTF(), Message.readLongs(in),
                            Message.readInts(in), in.readInt(), in.readInt(), in.readLong(), in.readLong(), in.readInt());
                    break;
                case Message.MAIL_GETOUT_ARTICLE_RES:
                    h.onMailGetOutArticleRes(in.readUTF());
                    break;
                case Message.MAIL_DELETE_RES:
                    h.onMailDeleteRes(in.readUTF());
                    break;
                case Message.GANG_CREATE_RES:
                    h.onGangCreateRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_CONFIRM_CREATE_REQ:
                    h.onGangConfirmCreateReq(in.readUTF(), in.readUTF());
                    break;
                case Message.GANG_INVITE_REQ:
                    h.onGangInviteReq(in.readUTF(), in.readUTF());
                    break;
                case Message.GANG_INVITE_AGREE_REQ:
                    h.onGangInviteAgreeReq(in.readBoolean(), in.readUTF());
                    break;
                case Message.GANG_DETAIL_RES:
                    // Two strings, two ints, two strings, two ints.
                    h.onGangDetailRes(in.readUTF(), in.readUTF(), in.readInt(), in.readInt(), in.readUTF(), in.readUTF(), in.readInt(), in.readInt());
                    break;
                case Message.GANG_NOTICE_SET_RES:
                    h.onGangNoticeSetRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_TITLE_SET_RES:
                    h.onGangTitleSetRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_KICKOUT_RES:
                    h.onGangKickoutRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_FORBID_RES:
                    h.onGangForbidRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_LEAVE_RES:
                    h.onGangLeaveRes(in.readByte(), in.readUTF());
                    break;
                case Message.GANG_LIST_MEMBER_RES:
                    // Eight arrays in the order of the call, then one int.
                    h.onGangListMemberRes(Message.readUTFs(in), Message.readInts(in), Message.readInts(in), Message.readInts(in),
                            Message.readBooleans(in), Message.readInts(in), Message.readInts(in), Message.readLongs(in), in.readInt());
                    break;
                case Message.GANG_DISMISS_REQ:
                    h.onGangDismissReq();
                    break;
                case Message.GANGWAREHOUSE_GET_RES:
                    // Three long arrays and three int arrays, then a long and two ints.
                    h.onGangWarehouseGetRes(Message.readLongs(in), Message.readLongs(in), Message.readLongs(in), Message.readInts(in),
                            Message.readInts(in), Message.readInts(in), in.readLong(), in.readInt(), in.readInt());
                    break;
                case Message.GANGWAREHOUSE_JOURNAL_RES:
                    h.onGangWarehouseJournalRes(in.readInt(), Message.readUTFs(in));
                    break;
                case Message.NEW_RECOMMEND_RES:
                    // Six strings, then a byte.
                    h.onNewRecommendRes(in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readUTF(), in.readByte());
                    break;
                case Message.ERROR:
                    // Errors reach only handlers that also implement ProtocolListener; the body
                    // holds just the error code.
                    if (h instanceof ProtocolListener) {
                        ErrorInfo error = new ErrorInfo();
                        error.code = in.readInt();
                        ((ProtocolListener) h).onServerError(error);
                    }
                    break;
                // Unknown types are dropped. Each body is a separate byte array, so skipping one
                // cannot shift the next frame.
                default:
                    break;
            }
        } catch (IOException e) {
            // When a body is shorter than its layout, the read throws and the type is logged; the
            // handler method is not called for that message.
            GameUtil.logError(e, "message " + type);
        }
    }

    /**
     * A chat line heard: its channel, recipient, sender (id, name, title), camp, time and text, then
     * the item and the mission it carries (id, name). Its options ("Gửi tin nhắn", "Thủ tương tác")
     * act on its sender.
     */
    private static ChatState readChat(DataInputStream in) throws IOException {
        // Field order: channel, recipient, sender id, name and title, camp, time, text, then the
        // item and mission references as id and name each.
        ChatState line = new ChatState();
        line.setChannel(in.readInt());
        line.setRecipient(in.readUTF());
        line.setSenderId(in.readLong());
        line.setSenderName(in.readUTF());
        line.setSenderTitle(in.readUTF());
        line.setCampId(in.readInt());
        line.setTime(in.readLong());
        line.setMessage(in.readUTF());
        line.getItemRef().setId(in.readLong());
        line.getItemRef().setName(in.readUTF());
        line.getMissionRef().setId(in.readLong());
        line.getMissionRef().setName(in.readUTF());
        // The sender becomes the target so the line's actions address the sender; the long id is
        // narrowed to int.
        line.setTargetId((int) line.getSenderId());
        line.setTargetName(line.getSenderName());
        return line;
    }

    /** Characters: id, name, role, gender, camp, level, title, appearance, worn item ids. */
    private static Player[] readPlayers(DataInputStream in) throws IOException {
        // A count first, then that many records.
        Player[] players = new Player[in.readInt()];
        for (int i = 0; i < players.length; i++) {
            // Ten fields per player in the order of the setters; the final two shorts are the
            // position.
            Player p = players[i] = new Player();
            p.setId(in.readInt());
            p.setName(in.readUTF());
            p.setRole(in.readByte());
            p.setGender(in.readByte());
            p.setCamp(in.readByte());
            p.setCharacterLevel(in.readByte());
            p.setTitleIndex(in.readInt());
            p.setAppearance(Message.readBytes(in));
            p.setItems(Message.readShorts(in));
            p.setPosition(in.readShort(), in.readShort());
        }
        return players;
    }

    /** NPCs: id, name, x, y. */
    private static NpcInfo[] readNpcs(DataInputStream in) throws IOException {
        NpcInfo[] npcs = new NpcInfo[in.readInt()];
        for (int i = 0; i < npcs.length; i++) {
            // Constructor arguments are read left to right: id, name, x, y.
            npcs[i] = new NpcInfo(in.readInt(), in.readUTF(), in.readShort(), in.readShort());
        }
        return npcs;
    }

    /** Monsters: id, name, x, y, hp. */
    private static MonsterInfo[] readMonsters(DataInputStream in) throws IOException {
        MonsterInfo[] monsters = new MonsterInfo[in.readInt()];
        for (int i = 0; i < monsters.length; i++) {
            // The same as an NPC plus a trailing int.
            monsters[i] = new MonsterInfo(in.readInt(), in.readUTF(), in.readShort(), in.readShort(), in.readInt());
        }
        return monsters;
    }

    /** Drops: id, name, x, y. */
    private static SceneObject[] readObjects(DataInputStream in) throws IOException {
        SceneObject[] objects = new SceneObject[in.readInt()];
        for (int i = 0; i < objects.length; i++) {
            // The same four fields as an NPC.
            objects[i] = new SceneObject(in.readInt(), in.readUTF(), in.readShort(), in.readShort());
        }
        return objects;
    }

    /** Attribute changes: creature id, attribute, value. */
    private static ChangedAttribute[] readChanges(DataInputStream in) throws IOException {
        ChangedAttribute[] changes = new ChangedAttribute[in.readInt()];
        for (int i = 0; i < changes.length; i++) {
            // Three ints per change: creature id, attribute, value.
            changes[i] = new ChangedAttribute(in.readInt(), in.readInt(), in.readInt());
        }
        return changes;
    }

    /**
     * A shop's offers: article id, currency (0 gold, 1 silver, 2 the third currency, 3 barter), the
     * prices in gold, silver and the third currency, the barter text, whether it may be bought,
     * whether it needs a reputation, the reputation's name and amount, and a note.
     */
    private static ItemInfo[] readShopItems(DataInputStream in) throws IOException {
        ItemInfo[] items = new ItemInfo[in.readInt()];
        for (int i = 0; i < items.length; i++) {
            // Per offer: a long, four ints, a name, two flags, then three strings, in the setter
            // order.
            ItemInfo item = items[i] = new ItemInfo();
            item.setExpiry(in.readLong());
            item.setRequiredLevel(in.readInt());
            item.setPrice(in.readInt());
            item.setStock(in.readInt());
            item.setQuantity(in.readInt());
            item.setName(in.readUTF());
            item.setStackable(in.readBoolean());
            item.setSellable(in.readBoolean());
            item.setDescription(in.readUTF());
            item.setIconPath(in.readUTF());
            item.setLabel(in.readUTF());
        }
        return items;
    }

    /**
     * Article definitions, into articles (whose element type says which kind): id, name, icon,
     * quality, stackable, sell price, bound; a usable article adds its cooldown group and the level it needs.
     */
    private static Article[] readArticles(DataInputStream in, Article[] articles) throws IOException {
        for (int i = 0; i < articles.length; i++) {
            // The element type decides the class: an Item[] gets Item, a Consumable[] gets
            // Consumable, and anything else gets a plain Article. Item is tested first.
            Article a = articles[i] = articles instanceof Item[] ? new Item() : articles instanceof Consumable[] ? new Consumable() : new Article();
            a.id = in.readLong();
            a.name = in.readUTF();
            a.iconId = in.readUTF();
            a.quality = in.readByte();
            a.stackable = in.readBoolean();
            a.sellPrice = in.readInt();
            a.bound = in.readBoolean();
            // The two extra fields are read only when the object built is a Consumable.
            if (a instanceof Consumable) {
                ((Consumable) a).cooldownGroup = in.readUTF();
                ((Consumable) a).requiredLevel = in.readInt();
            }
        }
        return articles;
    }

    /** A drop's articles: their definitions as readArticles reads them, then each one's type (2: bound once picked up) and rank. */
    private static Article[] readDrop(DataInputStream in) throws IOException {
        // A count, then every definition, then a second pass of type and rank per article, so
        // those pairs come after all the definitions.
        Article[] articles = readArticles(in, new Article[in.readInt()]);
        for (int i = 0; i < articles.length; i++) {
            articles[i].type = in.readInt();
            articles[i].rank = in.readInt();
        }
        return articles;
    }

    /** A mission: id, title, description, detail, its NPC with the place and map, experience and gold. */
    private static Mission readMission(DataInputStream in) throws IOException {
        Mission m = new Mission();
        // Ten fields in this order; the place is two shorts followed by the map name.
        m.id = in.readInt();
        m.title = in.readUTF();
        m.description = in.readUTF();
        m.detailText = in.readUTF();
        m.npcName = in.readUTF();
        m.targetX = in.readShort();
        m.targetY = in.readShort();
        m.targetMap = in.readUTF();
        m.exp = in.readInt();
        m.gold = in.readInt();
        return m;
    }

    /** A mission's objectives: type, name, count wanted, place and map. */
    private static Objective[] readObjectives(DataInputStream in) throws IOException {
        Objective[] objectives = new Objective[in.readInt()];
        for (int i = 0; i < objectives.length; i++) {
            Objective o = objectives[i] = new Objective();
            // The index is the position in the list and is not sent.
            o.index = i;
            o.type = in.readByte();
            o.name = in.readUTF();
            o.requiredCount = in.readShort();
            o.x = in.readShort();
            o.y = in.readShort();
            o.targetName = in.readUTF();
        }
        return objectives;
    }

    /** A task: the id of its mission (sent before), the progress of each objective, the time limit, whether it is done. */
    private static PlayerTask readTask(DataInputStream in) throws IOException {
        // The mission is looked up by id in the registry, so it must already be known there. The
        // rest reads left to right: progress ints, time limit, done flag.
        return new PlayerTask(MissionRegistry.getInstance().getMission(in.readInt()), Message.readInts(in), in.readLong(),
                in.readBoolean());
    }

    private static PlayerTask[] readTasks(DataInputStream in) throws IOException {
        // A count, then that many tasks in readTask's layout.
        PlayerTask[] tasks = new PlayerTask[in.readInt()];
        for (int i = 0; i < tasks.length; i++) {
            tasks[i] = readTask(in);
        }
        return tasks;
    }

    /** Battlefields: id, name, info, description, the player's status there. */
    private static Battlefield[] readBattlefields(DataInputStream in) throws IOException {
        Battlefield[] list = new Battlefield[in.readInt()];
        for (int i = 0; i < list.length; i++) {
            Battlefield b = list[i] = new Battlefield();
            b.id = in.readInt();
            b.name = in.readUTF();
            b.info = in.readUTF();
            b.description = in.readUTF();
            // The status is sent as a single byte.
            b.status = in.readByte();
        }
        return list;
    }

    /** A battlefield's fighters: name and score. */
    private static BattlefieldEntry[] readFighters(DataInputStream in) throws IOException {
        BattlefieldEntry[] fighters = new BattlefieldEntry[in.readInt()];
        for (int i = 0; i < fighters.length; i++) {
            fighters[i] = new BattlefieldEntry();
            fighters[i].name = in.readUTF();
            fighters[i].score = in.readInt();
        }
        return fighters;
    }

    /** Timed effects. */
    private static Buff[] readTimers(DataInputStream in) throws IOException {
        // A count, then that many effects in readBuff's layout.
        Buff[] timers = new Buff[in.readInt()];
        for (int i = 0; i < timers.length; i++) {
            timers[i] = readBuff(in);
        }
        return timers;
    }

    /** A timed effect: kind, name, description, count, start and end times. */
    private static Buff readBuff(DataInputStream in) throws IOException {
        Buff t = new Buff();
        // Slot, done and locked are not sent and keep their defaults.
        t.setKind(in.readInt());
        t.setName(in.readUTF());
        t.setDescription(in.readUTF());
        t.setCount(in.readInt());
        t.setStartTime(in.readLong());
        t.setEndTime(in.readLong());
        return t;
    }

    /** Reputations: name, standing, points, points of the next standing (below 0 at the top). */
    private static ReputeEntry[] readReputes(DataInputStream in) throws IOException {
        ReputeEntry[] reputes = new ReputeEntry[in.readInt()];
        for (int i = 0; i < reputes.length; i++) {
            ReputeEntry r = reputes[i] = new ReputeEntry();
            r.name = in.readUTF();
            r.level = in.readInt();
            r.count = in.readInt();
            // Four fields per reputation: name, then three ints.
            r.limit = in.readInt();
        }
        return reputes;
    }

    /** Titles: id, name and the titles under it. */
    private static HonorInfo[] readHonors(DataInputStream in) throws IOException {
        HonorInfo[] honors = new HonorInfo[in.readInt()];
        for (int i = 0; i < honors.length; i++) {
            HonorInfo h = honors[i] = new HonorInfo();
            h.id = in.readLong();
            h.name = in.readUTF();
            // Each title's children follow it directly as a nested list with its own count, read
            // by recursion; a leaf sends a count of 0.
            HonorInfo[] children = readHonors(in);
            for (int j = 0; j < children.length; j++) {
                h.getChildren().addElement(children[j]);
            }
        }
        return honors;
    }

    /**
     * Skills of the array's kind: id, name, tree, place in the tree, type, highest level, points the tree needs, level;
     * then range, cast time, delay, cooldown and whether it may be used in a town.
     */
    private static Skill[] readSkills(DataInputStream in, Skill[] skills) throws IOException {
        for (int i = 0; i < skills.length; i++) {
            // The array's element type picks the class; anything unmatched, ActiveSkill[]
            // included, gets ActiveSkill.
            Skill s = skills[i] = skills instanceof AttackSkill[] ? new AttackSkill() : skills instanceof BuffSkill[] ? new BuffSkill()
                    : skills instanceof PassiveSkill[] ? new PassiveSkill() : skills instanceof AuraSkill[] ? new AuraSkill()
                    : skills instanceof SummonSkill[] ? new SummonSkill() : skills instanceof HealSkill[] ? new HealSkill()
                    : skills instanceof TransformSkill[] ? new TransformSkill() : new ActiveSkill();
            s.id = in.readInt();
            s.name = in.readUTF();
            s.tree = in.readByte();
            s.index = in.readByte();
            s.type = in.readInt();
            s.maxLevel = in.readInt();
            s.required = in.readInt();
            s.level = in.readByte();
            // The second part of each record: a short, three ints, then a flag.
            s.range = in.readShort();
            s.castTime = in.readInt();
            s.delay = in.readInt();
            s.cooldown = in.readInt();
            s.castable = in.readBoolean();
        }
        return skills;
    }
}
