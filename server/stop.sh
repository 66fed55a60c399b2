#!/usr/bin/env bash
# Stops what server/start.sh started.
cd "$(dirname "$0")"
[ -f parse-server.pid ] && kill "$(cat parse-server.pid)" 2> /dev/null; rm -f parse-server.pid
PG=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -1)
DATA=/tmp/cut-pgdata-$(cd .. && pwd | md5sum | cut -c1-8)  # under /tmp: reachable by the postgres user
[ -f "$DATA/postmaster.pid" ] && su postgres -c "$PG/pg_ctl -D $DATA -m fast -w stop" > /dev/null
exit 0
