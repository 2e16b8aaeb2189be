#!/usr/bin/env python3
"""Stand-in for the status API server, which can't be had here.

Serves statuses.json (records of id, title and texts, as Model.Cateogy) the way the app asks:
a form-encoded POST (or a GET with a query) with no field gives the categories as
[{"id": ..., "title": ...}], and category_id=<id> gives that category's texts ([] when unknown).
It accepts absolute URLs in the request line, so the app can reach it as its HTTP proxy:
    python3 stubs/status_api.py 8765   # then run the app with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=8765
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, HTTPServer
from urllib.parse import parse_qs, urlsplit

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "statuses.json"), encoding="utf-8") as f:
    CATEGORIES = json.load(f)


def answer(fields):
    category_id = fields.get("category_id")
    if category_id is None:
        return [{"id": c["id"], "title": c["title"]} for c in CATEGORIES]
    return next((c["texts"] for c in CATEGORIES if c["id"] == category_id[0]), [])


class Handler(BaseHTTPRequestHandler):
    def reply(self, query):
        body = json.dumps(answer(parse_qs(query))).encode("utf-8")
        self.send_response(200)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def do_GET(self):
        self.reply(urlsplit(self.path).query)

    def do_POST(self):
        length = int(self.headers.get("Content-Length") or 0)
        self.reply(self.rfile.read(length).decode("utf-8"))


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8765
    HTTPServer(("127.0.0.1", port), Handler).serve_forever()
