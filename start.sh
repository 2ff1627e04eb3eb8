#!/usr/bin/env bash
# Builds the client, starts the stand-in game server on 127.0.0.1:7700, then the client in
# MicroEmulator (under Xvfb when no display is set). "./start.sh phone" starts a second phone
# against the stand-in already running.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q -DskipTests compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
if [ -z "${DISPLAY:-}" ]; then
    export DISPLAY=:99
    Xvfb :99 -screen 0 800x600x24 >/dev/null 2>&1 &
    sleep 1
fi
if [ "${1:-}" = "phone" ]; then
    # One more phone against the stand-in that ./start.sh runs: its record store is kept in
    # memory, so it remembers no account and plays as a new player.
    exec java -Dsms.gateway=127.0.0.1:7700 -Dsms.sender=0912345679 -cp "$CP" org.microemu.app.Main --quit --rms memory \
        --appclassloader system module.GameApp --propertiesjad game.jad
fi
java -cp "$CP" server.GameServer 7700 &
SERVER=$!
trap 'kill $SERVER' EXIT
sleep 1
java -Dsms.gateway=127.0.0.1:7700 -Dsms.sender=0912345678 -cp "$CP" org.microemu.app.Main --quit --appclassloader system module.GameApp --propertiesjad game.jad
